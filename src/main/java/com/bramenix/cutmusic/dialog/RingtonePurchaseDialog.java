package com.bramenix.cutmusic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.bramenix.cutmusic.databinding.DialogRingtonePurchaseBinding;
import com.bramenix.cutmusic.widget.RingtoneWebView;

/**
 * Full-screen dialog showing the partner's ringtone page (the same pages as
 * RingtonePurchaseActivity): a search by title and singer, a ringtone by id or a video ringtone
 * by id. The close button and the page's exit calls dismiss it.
 */
public class RingtonePurchaseDialog extends Dialog {

    private final DialogRingtonePurchaseBinding binding;

    public RingtonePurchaseDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        binding = DialogRingtonePurchaseBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        binding.btClose.setOnClickListener(v -> dismiss());
        binding.ringtoneWebView.setJavaScriptInterface(new RingtoneWebView.ExitInterface() {
            @Override
            public void backToClient() {
                dismiss();
            }

            @Override
            public void closeWindow() {
                dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any preview playing in the web page when the dialog closes.
        binding.ringtoneWebView.loadUrl("javascript:KY.ine.stopPlay();");
    }

    public void searchRingtone(String keyWord, String singer) {
        String baseUrl = "https://m.diyring.cc/friend/YOUR_SEARCH_PARTNER_ID?w=";
        String url = baseUrl + keyWord +
                (singer == null ? "" : "&sg=" + singer);
        binding.ringtoneWebView.loadUrl(url);
    }

    public void purchaseVRingtone(String videoid) {
        String uri = "https://vring.kuyin123.com/friend/YOUR_PARTNER_ID" +
                "?videoId=" + videoid;
        binding.ringtoneWebView.loadUrl(uri);
    }

    public void purchaseIRingtone(String id) {
        String uri = "https://iring.diyring.cc/friend/YOUR_PARTNER_ID" +
                "?wno=" + id;
        binding.ringtoneWebView.loadUrl(uri);
    }
}
