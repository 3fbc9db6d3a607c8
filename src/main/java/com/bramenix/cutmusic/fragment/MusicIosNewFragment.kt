/*
 * Shows a category's songs in a paged list: on view creation it fetches the category list, drops
 * the first category and loads the next one's songs into a RecyclerView through MusicListAdapter.
 * Paging state lives in page, currentClz and job. setMusicList resets that state, and getMusics
 * appends one shuffled page at a time; the adapter calls getMusics again when a row near the end
 * binds. A collapsing app bar fades the banner and keeps the embedded MusicPlayerFragment's
 * blurred background aligned while things move. Buttons open other screens, and tapping a song
 * queues it in PlayerBean and selects the third bottom tab.
 */
package com.bramenix.cutmusic.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.bramenix.cutmusic.R
import com.bramenix.cutmusic.activity.ExchangeActivity
import com.bramenix.cutmusic.activity.HotRecommendActivity
import com.bramenix.cutmusic.activity.MainActivity
import com.bramenix.cutmusic.activity.SearchActivity
import com.bramenix.cutmusic.activity.player.PlayerBean
import com.bramenix.cutmusic.base.system.StatusBarUtil
import com.bramenix.cutmusic.bean.KuYinClassBean
import com.bramenix.cutmusic.bean.KuYinMusicBean
import com.bramenix.cutmusic.constants.Constants
import com.bramenix.cutmusic.databinding.FragmentMusicIosNewBinding
import com.bramenix.cutmusic.dialog.MusicInfoBottomSheet
import com.bramenix.cutmusic.util.RequestArticleHtml
import com.bramenix.cutmusic.util.UserSignUtils
import com.zhy.http.okhttp.callback.StringCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import org.apache.commons.lang3.builder.ToStringBuilder
import org.jetbrains.anko.backgroundResource
import java.util.ArrayList
import java.util.LinkedList

class MusicIosNewFragment : PagedFragment() {


    /**
     * The request for the current page. While it is active, getMusics starts no second request,
     * and setMusicList cancels it so a late page from the previous category is not appended.
     */
    private var job: Job? = null

    /**
     * Zero-based index of the next page to request. It only advances after a page was parsed, so a
     * failed page is requested again with the same number on the next call.
     */
    var page = 0

    /**
     * Set by setMusicList before the first getMusics call. getMusics reads it, so getMusics must
     * not run first; the adapter only calls it once rows exist, which is after setMusicList.
     */
    lateinit var currentClz: KuYinClassBean.ClassItemBean


    private var _binding: FragmentMusicIosNewBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    val binding get() = _binding!!

    /**
     * Initial value is an empty string, which toSearch passes on as the keyword when nothing was
     * entered.
     */
    val searchKeyword = MutableLiveData<String>("")

    /**
     * The lookup runs on first use, which is inside listeners and page callbacks, after the layout
     * holding frag_player has been inflated.
     */
    private val fragMusicPlayer: MusicPlayerFragment by lazy {
        childFragmentManager.findFragmentById(
            R.id.frag_player
        ) as MusicPlayerFragment
    }

    /**
     * Categories after the first one from the server. The list is only filled on a response with
     * at least two categories.
     */
    val classList = LinkedList<KuYinClassBean.ClassItemBean>()

    /**
     * Coroutines here resume on the main thread, so code after each withContext block may touch
     * views.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val musicList = arrayListOf<KuYinMusicBean.MusicBean>()

    /**
     * The adapter wraps the same musicList instance, so every change to musicList must be followed
     * by the matching notify call on musicAdapter.
     */
    private val musicAdapter = MusicListAdapter(musicList)


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_music_ios_new, container, false)
        // Exposes this fragment to the layout's binding expressions through the frag variable.
        _binding = DataBindingUtil.bind(view)
        binding.frag = this
        StatusBarUtil.setMyBarHeight(binding.myTopbar, context)
        binding.layoutAppBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val f = verticalOffset.toFloat() / binding.viewBanner.height + 1F
            // The negative value is clamped, so the banner stays fully transparent once collapsed
            // past its height, and the divider fades at half the banner's rate.
            val alpha = f.coerceAtLeast(0F)
            binding.viewBanner.alpha = alpha
            binding.viewDivider.alpha = alpha / 2

            // 动态对其背景的位置
            if (fragMusicPlayer.isPlayerVisible) {
                fragMusicPlayer.updateBlurBg(binding.listMusic)
            }
        })
        binding.searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toSearch()
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after a search is started.
            false
        }
        binding.listMusic.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.listMusic.adapter = musicAdapter
        binding.listMusic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (fragMusicPlayer.isPlayerVisible) {
                    fragMusicPlayer.updateBlurBg(recyclerView)
                }
            }
        })
        binding.run {
            UserSignUtils.initIndexSignView(binding.signlist ,true)
        }
        binding.closeIcon.apply {
            // This runs once while the view is being set up, not on a tap; only the listener below
            // logs clicks.
            Log.d("dbg", "closeIcon: event ")
            setOnClickListener {
                Log.d("dbg", "closeIcon: click ")
            }
        }
        // Posted so the heights are read after the first layout pass, when they are measured. The
        // banner is then placed between the top bar and the toolbar, and the toolbar sits below
        // the top bar.
        binding.layoutCollapsing.post {
            val topHeight = binding.layoutTopBar.height
            val bottomHeight = binding.toolbar.height
            (binding.viewBanner.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = topHeight
                bottomMargin = bottomHeight
            }
            (binding.toolbar.layoutParams as FrameLayout.LayoutParams).topMargin = topHeight
            binding.layoutCollapsing.requestLayout()
        }
        getClassList()
        Log.d("dbg", "onCreateView: activity=${requireActivity()}")
        return view
    }

    /**
     * Builds one sign-in cell as a vertical column: the point text, an icon chosen by hasSign, and
     * the day text. Every cell but the first gets a 7 dp left margin, so a row of cells starts
     * flush.
     */
    fun createSignView(first : Boolean,hasSign : Boolean,point : String,day : String): View {
        val layoutParams = ViewGroup.MarginLayoutParams(
            resources.getDimensionPixelSize(R.dimen.sign_item_width),
            resources.getDimensionPixelSize(R.dimen.sign_item_height)
        )

        if (!first){
            layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.spacing_7dp)
        }

        val linearLayout = LinearLayout(context)
        linearLayout.layoutParams = LinearLayout.LayoutParams(layoutParams)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.backgroundResource = R.drawable.shape_sign
        linearLayout.gravity = Gravity.CENTER

        val textView = TextView(context)
        textView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textView.text = point
        textView.setTextColor(Color.WHITE)
        textView.textSize = 10F
        textView.gravity = Gravity.CENTER

        val imageView = ImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(
            imageView.resources.getDimensionPixelSize(R.dimen.spacing_22dp),
            imageView.resources.getDimensionPixelSize(R.dimen.spacing_22dp)
        )
        if (hasSign){
            imageView.setImageResource(R.mipmap.signed)
        }else{
            imageView.setImageResource(R.mipmap.species)
        }


        imageView.setPadding(0, imageView.resources.getDimensionPixelSize(R.dimen.permission_dp_5), 0, 0)


        val textViewNum = TextView(context)
        textViewNum.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        textViewNum.text = day
        textViewNum.setTextColor(Color.WHITE)
        textViewNum.textSize = 10F
        textViewNum.gravity = Gravity.CENTER
        textViewNum.setPadding(0, textViewNum.resources.getDimensionPixelSize(R.dimen.permission_dp_5), 0, 0)


        linearLayout.addView(textView)
        linearLayout.addView(imageView)
        linearLayout.addView(textViewNum)


        return linearLayout
    }

    /**
     * Adds floating_icon_layout as an overlay window in the bottom-end corner, offset 16 px from
     * both edges, without taking focus. Any exception from addView is caught and logged, and no
     * icon is shown.
     */
    fun initFloatICon() {
        val windowManager: WindowManager =
            requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val floatingIconView: View = LayoutInflater.from(
            context
        ).inflate(R.layout.floating_icon_layout, null)
        val layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        layoutParams.gravity = Gravity.BOTTOM or Gravity.END
        layoutParams.x = 16
        layoutParams.y = 16
        Log.d("dbg", "initFloatICon: ${windowManager}")
        try {
            windowManager.addView(floatingIconView, layoutParams)
        }catch (e : Exception){
            val stackTraceString = Log.getStackTraceString(e)
            Log.d("dbg", "initFloatICon: ${stackTraceString}")
            e.printStackTrace()
        }

    }


    override fun onPagePause() {
        fragMusicPlayer.pause()
    }

    /**
     * Refreshes the sign-in row with the same arguments used in onCreateView.
     */
    override fun onPageResume() {
        fragMusicPlayer.resume()
        binding.run {
            UserSignUtils.initIndexSignView(binding.signlist,true)
        }


    }

    fun toHotRecommend() {
        startActivity(Intent(activity, HotRecommendActivity::class.java))
    }

    /**
     * Same screen as toHotRecommend, but with class_index set to 0; toHotRecommend sends no extra.
     */
    fun toTikTokHot() {
        val intent = Intent(activity, HotRecommendActivity::class.java)
        intent.putExtra("class_index", 0)
        startActivity(intent)
    }

    fun toExchange() {
        startActivity(Intent(activity, ExchangeActivity::class.java))
    }

    private fun toSearch() {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("keyword", searchKeyword.value)
        startActivity(intent)
    }

    fun toSearchDirectly() {
        val intent = Intent(activity, SearchActivity::class.java)
        startActivity(intent)
    }

    private fun getClassList() {
        RequestArticleHtml.getData(
            "https://api.kuyinyun.com/p/q_col_sub?tc=testTc&id=324821&px=0&a=YOUR_APP_ID&ps=20",
            object : StringCallback() {
                // A failed request is ignored, which leaves classList empty and the song list
                // blank.
                override fun onError(call: Call, e: Exception, id: Int) {
                }

                override fun onResponse(response: String, id: Int) {
                    // An answer that is not the category JSON gives null, and nothing loads.
                    val classBean = runCatching {
                        val jsonObj = JsonParser.parseString(response).asJsonObject
                        val data = jsonObj["data"]
                        Gson().fromJson(data, KuYinClassBean::class.java)
                    }.getOrNull()
                    if (classBean != null && classBean.cols != null && classBean.cols.size > 1) {
                        // Needs at least two categories, as the first is dropped; with fewer the
                        // list stays empty.
                        classList.addAll(classBean.cols)
                        // The first category is not shown
                        classList.removeFirst()
                        // This is the second category from the response, since the first was just
                        // removed.
                        setMusicList(classList.first)
                    }
                }
            })
    }


    private fun setMusicList(clz: KuYinClassBean.ClassItemBean) {
        // Cancelling first makes isActive false at once, so the getMusics call below is not
        // blocked by the old request.
        if (job?.isActive == true) job?.cancel()
        page = 0
        // The old size is read before clear so the removal notice covers exactly the rows that
        // were shown.
        val size = musicList.size
        musicList.clear()
        musicAdapter.notifyItemRangeRemoved(0, size)
        currentClz = clz
        getMusics()
    }

    /**
     * Depends on the host being MainActivity, with a YuJianFragment at index 2 of its fragments;
     * otherwise the casts throw. The player queue is emptied and reset before switching to tab 2.
     */
    fun toYujian(id: Int) {
        val mainActivity = requireActivity() as MainActivity
        val yuJianFragment: YuJianFragment = mainActivity.getFragments()[2] as YuJianFragment
        yuJianFragment.setItemId(id.toString())
        PlayerBean.clearPlayList()
        PlayerBean.reset()
        val bottomTabView = mainActivity.findViewById<TabLayout>(R.id.bottomTabView)
        bottomTabView.getTabAt(2)?.select()
    }

    private fun getMusics() {
        // Calls that come while a page is loading are dropped, not queued, so repeated binds near
        // the end request a page only once.
        if (job?.isActive == true) return
        job = scope.launch {
            var resp: String? = null
            // execute() and reading the body block, so both run on the IO dispatcher. The rest of
            // the coroutine resumes on Main. A failed request or an answer that is not a music list
            // adds nothing.
            withContext(Dispatchers.IO) {
                resp = OkHttpClient().newCall(
                    Request.Builder()
                        .url(Constants.musicListUrl(currentClz, page))
                        .build()
                ).runCatching { execute().body?.string() }.getOrNull()
            }
            val musicBean = runCatching { Gson().fromJson(resp, KuYinMusicBean::class.java) }.getOrNull()
            if (musicBean?.data != null) {
                val size = musicList.size
                // The shuffle only reorders songs within this page; rows already shown keep their
                // positions.
                val arr = ArrayList(musicBean.data!!)
                arr.shuffle()
                musicList.addAll(arr)
                // New rows are reported from the old end, for example positions 20 to 39 when a
                // 20-song page follows 20 existing songs.
                musicAdapter.notifyItemRangeInserted(size, arr.size)
                page += 1
            }
        }
    }

    /**
     * Returns the live list the adapter shows, not a copy, so callers that change it bypass the
     * adapter's notify calls.
     */
    fun getMusicList(): ArrayList<KuYinMusicBean.MusicBean> {
        return musicList
    }

    inner class MusicListAdapter(data: List<KuYinMusicBean.MusicBean>) :
        BaseQuickAdapter<KuYinMusicBean.MusicBean, BaseViewHolder>(
            R.layout.item_song_sheet_list,
            data
        ) {
        init {
            openLoadAnimation()
        }

        /**
         * img is a local var captured by the click listeners below, so a tap after the cover loads
         * passes the bitmap.
         */
        override fun convert(helper: BaseViewHolder, item: KuYinMusicBean.MusicBean) {
            val preview = helper.getView<ImageView>(R.id.img_preview)
            var img: Bitmap? = null
            // Glide's submit().get() blocks, so the bitmap is fetched on IO. Until it arrives, img
            // is null, and a detail dialog opened before then receives null; a failed load leaves
            // it null. A fetch still running for the item this row showed before is cancelled, so
            // its late bitmap does not land on this row.
            (preview.tag as? Job)?.cancel()
            preview.tag = scope.launch {
                withContext(Dispatchers.IO) {
                    img = runCatching { Glide.with(helper.itemView).asBitmap().load(item.imgurl).submit().get() }.getOrNull()
                }
                preview.setImageBitmap(img)
            }

            helper.setText(R.id.text_title, item.title)
            helper.setText(R.id.text_singer, item.singer)
            // Load the next page when nearing the end of the list
            if (helper.layoutPosition > musicList.size - 4) {
                getMusics()
            }
            helper.getView<View>(R.id.bt_detail).setOnClickListener {
                // The callback plays the song in the embedded player with the cover it has so far,
                // then realigns the blurred background with the list.
                val dialog = MusicInfoBottomSheet(activity).set(item, img) {
                    fragMusicPlayer.play(item, img)
                    fragMusicPlayer.updateBlurBg(binding.listMusic)
                }
                dialog.show()
            }
            // Adds the song to PlayerBean's queue, selects the third bottom tab, and then starts
            // playback.
            helper.itemView.setOnClickListener {
                Log.d("dbg", "首页播放..: ${ToStringBuilder.reflectionToString(item)}")
                PlayerBean.addOne(item)
                val activity = requireActivity() as MainActivity
                activity.getBottomTabView()?.getTabAt(2)?.select()
                PlayerBean.play()
            }
        }
    }
}
