/*
 * Shows songs grouped into categories fetched from a remote service, with one tab per category and
 * a list that loads further pages as the user scrolls. On create, the category request fills
 * classList and builds the tabs. Selecting a tab resets the list through setMusicList, which hands
 * off to getMusics, and getMusics appends one shuffled page at a time on the main-thread scope.
 * The adapter calls getMusics again when a row near the end is bound. Tapping a row queues the
 * song in PlayerBean and opens the main screen, while the detail button plays it in the embedded
 * player fragment.
 */
package com.bramenix.cutmusic.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.bramenix.cutmusic.R
import com.bramenix.cutmusic.activity.player.PlayerBean
import com.bramenix.cutmusic.base.system.StatusBarUtil
import com.bramenix.cutmusic.bean.KuYinClassBean
import com.bramenix.cutmusic.bean.KuYinMusicBean
import com.bramenix.cutmusic.constants.Constants
import com.bramenix.cutmusic.databinding.ActivityHotRecommendBinding
import com.bramenix.cutmusic.dialog.MusicInfoBottomSheet
import com.bramenix.cutmusic.fragment.MusicPlayerFragment
import com.bramenix.cutmusic.util.RequestArticleHtml
import com.zhy.http.okhttp.callback.StringCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.LinkedList

class HotRecommendActivity :
    AppCompatActivity() {

    /**
     * Tab positions index into this list, so it must keep the same order as the tabs added in
     * getMusicTypeList.
     */
    val classList = LinkedList<KuYinClassBean.ClassItemBean>()
    /**
     * Category whose pages getMusics requests; setMusicList sets it before asking for the first
     * page.
     */
    var currentClz: KuYinClassBean.ClassItemBean? = null
    /**
     * The page request in flight; getMusics checks it so only one page loads at a time.
     */
    private var job: Job? = null
    /**
     * Next page number to request; it is reset to 0 on a tab change and advanced only after a page
     * is appended.
     */
    var page = 0
    /**
     * Lazy because the fragment can only be found after setContentView has inflated the layout.
     */
    private val fragMusicPlayer: MusicPlayerFragment by lazy { supportFragmentManager.findFragmentById(R.id.frag_player) as MusicPlayerFragment }
    /**
     * Main dispatcher so results can touch the adapter and views directly; network and image work
     * switch to IO with withContext.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    val musicList = ArrayList<KuYinMusicBean.MusicBean>()
    /**
     * The adapter wraps musicList itself, so every change to the list must be followed by the
     * matching notify call.
     */
    private val musicAdapter = MusicListAdapter(musicList)

    private var _binding: ActivityHotRecommendBinding? = null
    /**
     * Throws if read before onCreate sets _binding.
     */
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = DataBindingUtil.setContentView(this, R.layout.activity_hot_recommend)
        StatusBarUtil.setNavbarColor(this)
        StatusBarUtil.setStatusBar(this, R.color.transparent)
        // Gives the layout access to this activity, for example to call toSearchActivity.
        binding.activity = this
        StatusBarUtil.setMyBarHeight(binding.myTopbar, this)
        binding.tabClass.addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                setTabSelected(tab, true)
                // Each tab selection restarts the list for that category, including one made
                // through class_index; reselecting the same tab does nothing.
                setMusicList(classList[tab.position])
            }

            override fun onTabUnselected(tab: Tab?) {
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: Tab?) {}
        })
        binding.listMusic.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.listMusic.adapter = musicAdapter
        binding.listMusic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The blurred backdrop is redrawn on scroll only while the player is shown.
                if (fragMusicPlayer.isPlayerVisible) {
                    fragMusicPlayer.updateBlurBg(recyclerView)
                }
            }
        })
        getMusicTypeList()
    }

    private fun setTabSelected(tab: Tab?, selected: Boolean) {
        // setTextAppearance(int) exists only from API 23; older versions need the overload that
        // takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            (tab?.customView as TextView).setTextAppearance(if (selected) R.style.TabLayoutWhiteBoldTextSize else R.style.TabLayoutGrayNormalTextSize)
        } else {
            (tab?.customView as TextView).setTextAppearance(
                this,
                if (selected) R.style.TabLayoutWhiteBoldTextSize else R.style.TabLayoutGrayNormalTextSize
            )
        }
    }

    private fun getMusicTypeList() {
        RequestArticleHtml.getData(
            "https://api.kuyinyun.com/p/q_col_sub?tc=testTc&id=324821&px=0&a=YOUR_APP_ID&ps=20",
            object : StringCallback() {
                override fun onError(call: Call, e: Exception, id: Int) {}
                override fun onResponse(response: String, id: Int) {
                    val data = JsonParser.parseString(response).asJsonObject
                    val mClassBean =
                        Gson().fromJson(data["data"], KuYinClassBean::class.java)
                    // A missing or empty category list adds no tabs, so no songs load.
                    if (null != mClassBean.cols && mClassBean.cols.isNotEmpty()) {
                        classList.addAll(mClassBean.cols)
                        // The first category in the response is dropped, so tab 0 is the
                        // response's second entry; for example, five categories give four tabs.
                        classList.removeFirst()
                        for (colsBean in classList) {
                            val tab = binding.tabClass.newTab()
                            tab.text = colsBean.name
                            val textView = TextView(this@HotRecommendActivity)
                            textView.gravity = Gravity.CENTER
                            textView.text = colsBean.name
                            tab.customView = textView
                            // Every tab starts in the unselected style, and the listener restyles
                            // whichever one gets selected.
                            setTabSelected(tab, false)
                            binding.tabClass.addTab(tab)
                        }
                    }
                    // class_index chooses the opening tab as a position among the tabs built
                    // above, counting from 0.
                    if (intent.hasExtra("class_index")) {
                        binding.tabClass.selectTab(binding.tabClass.getTabAt(intent.getIntExtra("class_index",0)))
                    }
                }
            })
    }

    private fun setMusicList(clz: KuYinClassBean.ClassItemBean) {
        // Cancelling the running request stops a page of the old category from being appended
        // after the switch.
        if (job?.isActive == true) {
            job?.cancel()
        }
        page = 0
        // The size is read before clear so the adapter learns how many rows were removed.
        val removed = musicList.size
        musicList.clear()
        musicAdapter.notifyItemRangeRemoved(0, removed)
        currentClz = clz
        getMusics()
    }

    private fun getMusics() {
        // A bind near the end can fire many times while a page loads; this guard drops those
        // repeats instead of queueing them.
        if (job?.isActive == true) {
            return
        }
        job = scope.launch {
            // A page that fails to arrive or to parse is not appended; the next bind near the end
            // asks for it again.
            val data = try {
                withContext(Dispatchers.IO) {
                    val okHttpClient = OkHttpClient()
                    val request =
                        Request.Builder().url(Constants.musicListUrl(currentClz, page)).build()
                    Gson().fromJson(okHttpClient.newCall(request).execute().body?.string(), KuYinMusicBean::class.java)
                }
            } catch (e: Exception) {
                return@launch
            }
            // A response that parses to null, or that has no data, ends the load without appending
            // anything.
            val musics = data?.data ?: return@launch
            val oldsize = musicList.size
            // Each page is shuffled before it is appended, so rows within a page arrive in random
            // order while earlier pages stay where they are.
            musicList.addAll(musics.toList().shuffled())
            // For example, with 20 rows and a new page of 20, the adapter is told about 20 rows
            // inserted at position 20.
            musicAdapter.notifyItemRangeInserted(oldsize, musicList.size - oldsize)
            // The page number advances only after a success, so a failed page is requested again
            // with the same number.
            page++
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Page and cover loads still running stop with the screen.
        scope.cancel()
    }

    fun toPlayMusic(item: KuYinMusicBean.MusicBean) {
        // The song joins the shared queue and starts playing before the screen switches; playMusic
        // 2 is passed on to MainActivity.
        PlayerBean.addOne(item)
        PlayerBean.play()
        startActivity(Intent(this, MainActivity::class.java).apply { putExtra("playMusic", 2) })
    }

    fun toSearchActivity(){
        startActivity(Intent(this, SearchActivity::class.java))
    }

    inner class MusicListAdapter(data: MutableList<KuYinMusicBean.MusicBean>) :
        BaseQuickAdapter<KuYinMusicBean.MusicBean, BaseViewHolder>(
            R.layout.item_song_sheet_list, data
        ) {
        init {
            openLoadAnimation()
        }

        override fun convert(helper: BaseViewHolder, item: KuYinMusicBean.MusicBean) {
            val imgPreview = helper.getView<ImageView>(R.id.img_preview)
            // Holds the cover once it has loaded; the detail sheet reads it when tapped, so a tap
            // before the load finishes passes null.
            var img: Bitmap? = null
            // A recycled row drops the cover load of the song it showed before, so a late cover
            // cannot land on it; a cover that fails to load leaves the row without one.
            (imgPreview.tag as? Job)?.cancel()
            imgPreview.tag = scope.launch {
                img =
                    withContext(Dispatchers.IO) {
                        try {
                            Glide.with(helper.itemView).asBitmap().load(item.imgurl).submit().get()
                        } catch (e: Exception) {
                            null
                        }
                    }
                // This runs back on the main dispatcher, so the view can be set directly.
                imgPreview.setImageBitmap(img)
            }
            helper.setText(R.id.text_title, item.title)
            helper.setText(R.id.text_singer, item.singer)
            // For example, with 20 songs, binding position 17 or later (17 > 16) asks for the next
            // page.
            if (helper.layoutPosition > (musicList.size - 4)) {
                getMusics()
            }

            helper.getView<View>(R.id.bt_detail).setOnClickListener {
                MusicInfoBottomSheet(
                    this@HotRecommendActivity
                ).set(item, img) {
                    // Playing from the sheet uses the embedded player, then redraws its backdrop
                    // from the current list.
                    fragMusicPlayer.play(item, img)
                    fragMusicPlayer.updateBlurBg(binding.listMusic)
                }
                    .show()
            }
            helper.itemView.setOnClickListener {
                toPlayMusic(item)
            }
        }

    }
}
