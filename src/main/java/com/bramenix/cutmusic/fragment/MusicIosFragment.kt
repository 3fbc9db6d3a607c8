/*
 * Shows a scrolling list of songs fetched from a remote service, with a collapsing header, a
 * search box and an embedded player fragment. loadClassList fetches the category list and picks
 * one category, setMusicList resets paging for it, and getMusics appends one shuffled page per
 * call inside a single coroutine job. The adapter asks for the next page whenever a row near the
 * end is bound. Header offset changes, list scrolls and row clicks all refresh the player's
 * blurred background. Page pause and resume are forwarded to the player.
 */
package com.bramenix.cutmusic.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.bramenix.cutmusic.R
import com.bramenix.cutmusic.activity.HotRecommendActivity
import com.bramenix.cutmusic.activity.SearchActivity
import com.bramenix.cutmusic.base.system.StatusBarUtil
import com.bramenix.cutmusic.bean.KuYinClassBean
import com.bramenix.cutmusic.bean.KuYinClassBean.ClassItemBean
import com.bramenix.cutmusic.bean.KuYinMusicBean
import com.bramenix.cutmusic.bean.KuYinMusicBean.MusicBean
import com.bramenix.cutmusic.constants.Constants
import com.bramenix.cutmusic.databinding.FragmentMusicIosBinding
import com.bramenix.cutmusic.dialog.MusicInfoBottomSheet
import com.bramenix.cutmusic.util.RequestArticleHtml
import com.zhy.http.okhttp.callback.StringCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.Collections
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.ExecutionException

class MusicIosFragment : PagedFragment() {
    private var _binding: FragmentMusicIosBinding? = null
    private val fragMusicPlayer by lazy {
        // Needs a MusicPlayerFragment with id frag_player among the child fragments; the cast
        // throws otherwise, and it is first read only from listeners and callbacks set up in
        // onCreateView.
        childFragmentManager.findFragmentById(R.id.frag_player) as MusicPlayerFragment
    }

    /**
     * Throws if read while _binding is null, which is the case before onCreateView binds the view.
     */
    val binding get() = _binding!!
    val searchKeyword = MutableLiveData("")
    /**
     * Filled only by loadClassList.
     */
    val classList = LinkedList<KuYinClassBean.ClassItemBean>()
    /**
     * Launched blocks resume on the main thread, so musicList and the adapter are only changed
     * there.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    val musicList = ArrayList<MusicBean>()
    /**
     * The adapter holds this same musicList instance, so every change to musicList must be
     * followed by a matching notify call.
     */
    private val musicAdapter = MusicListAdapter(musicList)
    var currentClz: ClassItemBean? = null
    /**
     * Index of the next page to request: reset to 0 for a new category and raised only after a
     * page is appended.
     */
    var page = 0
    /**
     * At most one page load runs at a time; getMusics checks this job before starting another.
     */
    private var job: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_music_ios, container, false)
        _binding = DataBindingUtil.bind(view)
        binding.frag = this
        StatusBarUtil.setMyBarHeight(binding.myTopbar, context)
        // 设置时间
        val date = Date()
        // Date.month counts from zero, hence the +1; for 5 March this shows "3/5".
        binding.textDate.text = String.format("%d/%d", date.month + 1, date.date)
        // 渐渐显示背景图
        binding.layoutAppBar.addOnOffsetChangedListener { _, verticalOffset ->
            val alpha = (1 + verticalOffset.toFloat() / binding.viewBanner.height).coerceAtLeast(0f)
            binding.viewBanner.alpha = alpha
            binding.viewDivider.alpha = alpha / 2
            if (fragMusicPlayer.isPlayerVisible)
                fragMusicPlayer.updateBlurBg(binding.listMusic)
        }
        // 搜索框
        binding.searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                toSearch()
            }
            // Returning false lets the editor's default action handling still run after the search
            // starts.
            false
        }
        // 列表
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
        // 设置头部的位置
        binding.layoutCollapsing.post {
            val topHeight = binding.layoutTopBar.height
            val bottomHeight = binding.toolbar.height
            // 设置图片的上边距和下边距
            (binding.viewBanner.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = topHeight
                bottomMargin = bottomHeight
            }
            // 设置工具栏距上方插件的位置
            (binding.toolbar.layoutParams as FrameLayout.LayoutParams).apply {
                topMargin = topHeight
            }
            // The margins are changed on the existing layout params in place, so a new layout pass
            // is needed for them to take effect.
            binding.layoutCollapsing.requestLayout()
        }
        // 加载列表
        loadClassList()
        return view
    }

    override fun onPagePause() {
        fragMusicPlayer.pause()
    }

    override fun onPageResume() {
        fragMusicPlayer.resume()
    }

    fun toHotRecommend() {
        startActivity(Intent(activity, HotRecommendActivity::class.java))
    }

    fun toTikTokHot() {
        val intent = Intent(activity, HotRecommendActivity::class.java)
        // The index is read by HotRecommendActivity.
        intent.putExtra("class_index", 2)
        startActivity(intent)
    }

    private fun toSearch() {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("keyword", searchKeyword.value)
        startActivity(intent)
    }

    fun toSearchDirectly() {
        startActivity(Intent(activity, SearchActivity::class.java))
    }

    // 加载类型到列表
    private fun loadClassList() {
        // Errors are ignored, so after a failure no category is set and the list stays empty. A
        // response must hold at least two cols entries: the first is dropped, and the next one
        // becomes the first category shown.
        RequestArticleHtml.getData(
            "https://api.kuyinyun.com/p/q_col_sub?tc=testTc&id=324821&px=0&a=YOUR_APP_ID&ps=20", object : StringCallback() {
                override fun onResponse(response: String, id: Int) {
                    val clz = Gson().fromJson(
                        JsonParser.parseString(response).asJsonObject["data"], KuYinClassBean::class.java
                    )
                    if (clz.cols != null) {
                        classList.addAll(clz.cols)
                        classList.removeFirst()
                        setMusicList(classList.first)
                    }
                }
                override fun onError(call: Call, e: Exception, id: Int) {}
            })
    }

    // 设置歌曲列表
    private fun setMusicList(clz: ClassItemBean) {
        // 取消原先的任务
        if (job?.isActive == true) {
            job?.cancel()
        }
        page = 0
        // The old size is kept so the removal can be announced after clear().
        val size = musicList.size
        musicList.clear()
        musicAdapter.notifyItemRangeRemoved(0, size)
        currentClz = clz
        getMusics()
    }

    private fun getMusics() {
        // Bound rows near the end call this over and over; a load that is still running absorbs
        // those calls.
        if (job?.isActive == true) {
            return
        }
        job = scope.launch {
            var body: String? = null
            withContext(Dispatchers.IO) {
                // The body is read here too, off the main thread; a lost connection leaves it null.
                body = try {
                    // The URL is built from the current category and page.
                    OkHttpClient().newCall(Request.Builder().url(Constants.musicListUrl(currentClz, page)).build()).execute().body?.string()
                } catch (e: IOException) {
                    null
                }
            }
            val groupBean = Gson().fromJson(body, KuYinMusicBean::class.java)
            // A missing body parses to null. Returning here leaves page unchanged, so the next
            // trigger asks for the same page again.
            if (groupBean?.data == null) {
                return@launch
            }
            val listSize = musicList.size
            // Only the order within each page is shuffled; pages are still appended in request
            // order.
            val list = ArrayList(groupBean.data!!)
            Collections.shuffle(list)
            musicList.addAll(list)
            // New rows are announced from the old end of the list.
            musicAdapter.notifyItemRangeInserted(listSize, list.size)
            page ++
        }
    }

    inner class MusicListAdapter(data: List<MusicBean>)
        : BaseQuickAdapter<MusicBean, BaseViewHolder>(R.layout.item_song_sheet_list, data) {
        init {
            openLoadAnimation()
        }

        override fun convert(helper: BaseViewHolder, item: MusicBean) {
            var img: Bitmap? = null
            val box = helper.getView<ImageView>(R.id.img_preview)
            // The tag marks which song this row shows, so the async load below can tell whether
            // the row has since been rebound.
            box.tag = item
            scope.launch {
                withContext(Dispatchers.IO) {
                    img = try {
                        // submit().get() blocks until the bitmap is ready, which is why it runs on
                        // the IO dispatcher; a failed load surfaces as ExecutionException.
                        Glide.with(helper.itemView).asBitmap().load(item.imgurl).submit().get()
                    } catch (e: ExecutionException) {
                        null
                    }
                }
                // img stays null until this load finishes, or when it fails. A click before then
                // passes null to the player and the bottom sheet. A row rebound to another song
                // meanwhile keeps that song's cover.
                if (box.tag === item) box.setImageBitmap(img)
            }
            helper.setText(R.id.text_title, item.title)
            helper.setText(R.id.text_singer, item.singer)

            // Prefetch threshold: with 20 songs, binding positions 17 to 19 requests the next
            // page.
            if (helper.layoutPosition > musicList.size - 1 - 3) {
                getMusics()
            }

            helper.getView<View>(R.id.bt_detail).setOnClickListener {
                // Confirming in the sheet plays the song just as a row click does.
                MusicInfoBottomSheet(activity as Activity)
                    .set(item, img) {
                        fragMusicPlayer.play(item, img)
                        // The blur is redrawn from the list so it matches what is now behind the
                        // player.
                        fragMusicPlayer.updateBlurBg(binding.listMusic)
                    }
                    .show()
            }

            helper.itemView.setOnClickListener {
                fragMusicPlayer.play(item, img)
                fragMusicPlayer.updateBlurBg(binding.listMusic)
            }
        }
    }
}
