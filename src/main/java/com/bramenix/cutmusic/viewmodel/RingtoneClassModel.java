/*
 * Shows ringtone classes as tabs and the selected class's ringtones in a two-column grid, loading
 * pages through Constants.getRingtoneList. setClassList creates the tabs and loads the first one.
 * Selecting a tab resets to page 0 and replaces the list, while binding a row near the end asks
 * for the next page. currentClass, currentPage and requesting are shared by these paths and the
 * adapter, and each callback checks that its class is still current before it touches the list.
 * Tapping a row opens RingtonePlayActivity with the page, position, list and class.
 */
package com.bramenix.cutmusic.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.bramenix.cutmusic.R;
import com.bramenix.cutmusic.activity.RingtonePlayActivity;
import com.bramenix.cutmusic.bean.KuYinClassBean;
import com.bramenix.cutmusic.bean.KuYinListBean;
import com.bramenix.cutmusic.constants.Constants;
import com.bramenix.cutmusic.databinding.LayoutRingtoneClassBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RingtoneClassModel extends PassBindingModel<LayoutRingtoneClassBinding> {
    private static final String TAG = "RingtoneClassModel";
    private Activity activity;
    private TransitionSet transitionSet;
    /**
     * Keyed by class name, which is also the tab text; when a name repeats, the class given last
     * wins.
     */
    private Map<String, KuYinClassBean.ClassItemBean> ringtoneClassIdMap = new HashMap<>();
    private List<KuYinListBean.RingtoneItemBean> ringtoneItemBeanList = new ArrayList<>();
    private RingtoneClassViewAdapter ringtoneClassViewAdapter;
    KuYinClassBean.ClassItemBean currentClass;
    /**
     * Page last requested for currentClass; the first page is 0, so the first extra page asked for
     * is 1.
     */
    int currentPage = 0;
    /**
     * True while a next-page request is pending, so bindings near the end of the list ask for at
     * most one page at a time; a tab switch does not clear it.
     */
    boolean requesting = false;

    public RingtoneClassModel(Activity activity, LayoutRingtoneClassBinding binding) {
        super(binding);
        this.activity = activity;

        binding.tabRingtoneClass.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateVideoList(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The adapter is given ringtoneItemBeanList itself, so updateVideoList can refill that
        // list in place and then only needs to notify.
        binding.listClassRingtones.setAdapter(ringtoneClassViewAdapter = new RingtoneClassViewAdapter(ringtoneItemBeanList));
        binding.listClassRingtones.setLayoutManager(new GridLayoutManager(activity, 2));

        transitionSet = new TransitionSet();
        transitionSet.addTransition(new Fade());
        transitionSet.setDuration(200);

    }

    public void setClassList(List<KuYinClassBean.ClassItemBean> classList) {
        for (KuYinClassBean.ClassItemBean itemBean : classList) {
            ringtoneClassIdMap.put(itemBean.getName(), itemBean);
            TabLayout.Tab tab = binding.tabRingtoneClass.newTab();
            tab.setText(itemBean.getName());
            binding.tabRingtoneClass.addTab(tab);
        }
        // Loads the first tab's class; if there are no tabs at all, getTabAt returns null and
        // requireNonNull throws.
        updateVideoList(Objects.requireNonNull(binding.tabRingtoneClass.getTabAt(0)));
    }

    private void tryAddClassList() {
        if (requesting) return;
        requesting = true;
        // Advanced before the request, so starting from page 0 this asks for page 1; the counter
        // is not rolled back when the page is dropped.
        currentPage++;
        // A page that arrives after the user switched class is dropped, so it does not mix into
        // the new class's list.
        KuYinClassBean.ClassItemBean requestedClass = currentClass;
        Constants.getRingtoneList(requestedClass, list -> {
            // Only the new rows are announced: rebinding the last rows would ask for yet another
            // page, endlessly once the class has no more.
            if (requestedClass == currentClass) {
                ringtoneClassViewAdapter.addData(list);
            }
            requesting = false;
        }, currentPage);
    }

    private void updateVideoList(TabLayout.Tab tab) {
        // Looks the class up by tab text; a tab that setClassList did not create leaves
        // currentClass null and nothing is loaded.
        currentClass = ringtoneClassIdMap.get(String.valueOf(tab.getText()));
        if (currentClass == null) return;
        currentPage = 0;

        KuYinClassBean.ClassItemBean requestedClass = currentClass;
        Constants.getRingtoneList(requestedClass, list -> {
            // The first page of a class the user has already left is dropped as well.
            if (requestedClass != currentClass) return;
            // Scrolls to the top before the list is replaced, so the new class is shown from its
            // first row.
            binding.listClassRingtones.scrollToPosition(0);
            ringtoneItemBeanList.clear();
            ringtoneItemBeanList.addAll(list);
            ringtoneClassViewAdapter.notifyDataSetChanged();
        }, 0);
    }

    class RingtoneClassViewAdapter extends BaseQuickAdapter<KuYinListBean.RingtoneItemBean, BaseViewHolder> {

        public RingtoneClassViewAdapter(List<KuYinListBean.RingtoneItemBean> data) {
            super(R.layout.item_ringtone, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, KuYinListBean.RingtoneItemBean item) {
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, RingtonePlayActivity.class);
                // These values are read when the row is tapped, not when it is bound, so they
                // match the class and list shown at that moment.
                intent.putExtra("currentPage", currentPage);
                intent.putExtra("position", holder.getLayoutPosition());
                intent.putExtra("list", new Gson().toJson(ringtoneItemBeanList));
                intent.putExtra("class", new Gson().toJson(currentClass));
                activity.startActivity(intent);
            });

            ImageView img_ringtone = holder.getView(R.id.img_ringtone);
            Glide.with(activity)
                    .load(item.getPreviewUrl())
                    .centerCrop()
                    .into(img_ringtone);

            holder.setText(R.id.text_ringtone_name, item.getName());

            // Load the next page when nearing the end of the list
            if (ringtoneItemBeanList.size() - holder.getLayoutPosition() < 6) {
                // With 20 rows, binding position 15 gives 5 and asks for a page, while position 14
                // gives 6 and does not; requesting stops repeat calls.
                tryAddClassList();
            }
        }
    }
}
