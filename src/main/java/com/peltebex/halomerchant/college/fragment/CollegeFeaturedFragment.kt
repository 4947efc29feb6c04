/*
 * Shows a pull-to-refresh list of CollegeLive items, filled from the featured-video endpoint. On
 * first load it puts in 19 blank placeholder items, then asks for page "0". onSuccess2 reads the
 * page back from the request, resets or advances pageIndex, and appends the returned list. Pulling
 * up to load more fetches nothing; it only closes the footer.
 */
package com.peltebex.halomerchant.college.fragment

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.peltebex.app.util.ToastUtil
import com.peltebex.app.view.RingProgressBar
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment
import com.peltebex.halomerchant.college.bean.CollegeLiveBean
import com.peltebex.halomerchant.college.binder.CollegeLive
import com.peltebex.halomerchant.college.binder.CollegeLiveBinder
import com.peltebex.halomerchant.college.service.CollegeService
import com.peltebex.halomerchant.common.ApiConfig
import library.base.bean.BaseHaloBean
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 精品课程
 */
class CollegeFeaturedFragment : BaseRefreshFragment() {
	private var imageClose: ImageView? = null
	private var imageAvatar: ImageView? = null
	private var tvTitle: TextView? = null
	private var tvSubTitle: TextView? = null
	private var imagePlay: FrameLayout? = null
	private var imageStatus: ImageView? = null
	private var ringProgress: RingProgressBar? = null

	/**
	 * Stores the given views in nullable fields and returns the fragment, so the call can be
	 * chained after newInstance. onViewReady reaches imageClose only through a safe call, so it
	 * does nothing if this was not called first.
	 */
	fun bindViews(imageClose: ImageView, imageAvatar: ImageView, tvTitle: TextView,
				  tvSubTitle: TextView, imagePlay: FrameLayout, imageStatus: ImageView,
				  ringProgressBar: RingProgressBar): CollegeFeaturedFragment {
		this.imageClose = imageClose
		this.imageAvatar = imageAvatar
		this.tvTitle = tvTitle
		this.tvSubTitle = tvSubTitle
		this.imagePlay = imagePlay
		this.imageStatus = imageStatus
		ringProgress = ringProgressBar
		return this
	}

	override fun initView2() {
		super.initView2()
		// Auto load-more is turned off, so onLoadMoreData runs only on an explicit pull-up.
		refreshLayout.setEnableAutoLoadmore(false)
	}

	/**
	 * The service is started first and then bound through the application context, which ties the
	 * binding to the application rather than to the activity.
	 */
	private fun bindPlaybackService() {
		val bindIntent = Intent(activity, CollegeService::class.java)
		activity?.startService(bindIntent)
		activity?.applicationContext?.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)
	}

	override fun onViewReady() {
		super.onViewReady()
		imageClose?.setOnClickListener(ClickNoOp)
	}

	override fun registerItemTypes(registry: MultiTypeAdapter?) {
		registry?.register(CollegeLive::class.java, CollegeLiveBinder())
	}

	override fun onRefreshData() {
		requestLiveData(true)
	}

	override fun onLoadMoreData() {
		// Sends no request: it closes the load-more footer after 200 ms and reports success.
		refreshLayout.finishLoadmore(200, true)
	}

	override fun loadData() {
		super.loadData()
		clearItems()
		// 0..18 is inclusive, so 19 empty items are shown until the reply to page "0" clears them
		// in onSuccess2.
		for (i in 0..18) {
			addItem(CollegeLive())
		}
		finishRefreshing()
		notifyDataChanged()
		requestLiveData(true)
	}

	private fun requestLiveData(isRefresh: Boolean) {
		// A refresh asks for page "0"; otherwise it asks for pageIndex + 1, so pageIndex 1 gives
		// "2".
		val params = HLRequestParamsEntity()
			.add("page", if (isRefresh) "0" else (pageIndex + 1).toString())
			.add("per_page", pageSize.toString())
			.build()
		// The tag is passed along so the callback gets it back as url, and onSuccess2 routes on
		// that value.
		HaloHttpClient.getInstance(activity).sendRequest(
			2001,
			4002,
			if (isRefresh) 3001 else 3002,
			5004,
			REQUEST_LIVE_DATA_TAG,
			params,
			ApiConfig.COLLEGE_VIDEO_CHOICE_URL,
			CollegeLiveBean::class.java,
			this
		)
	}

	override fun onSuccess2(url: String?, iError: Int, message: String?, bean: BaseHaloBean?) {
		super.onSuccess2(url, iError, message, bean)
		when (url) {
			REQUEST_LIVE_DATA_TAG -> {
				// Only an iRet of "1" counts as success; any other value shows bean.info as a
				// toast.
				if ("1".contentEquals(bean!!.iRet)) {
					val liveBean = bean as CollegeLiveBean
					if (liveBean.data != null) {
						// The page is read from the params stored in the response bean, not from
						// fragment state, so the branch matches the request that produced this
						// reply.
						val page = bean.requestParamsEntity.paramsMap["page"]
						// Page "0" sets pageIndex to 1 and drops the current items, so the next
						// page asked for is "2".
						if (page == "0") {
							pageIndex = 1
							clearItems()
						} else {
							pageIndex++
						}
						appendLiveList(liveBean)
					}
				} else {
					ToastUtil.show(activity, bean!!.info)
				}
			}
		}
	}

	private fun appendLiveList(bean: CollegeLiveBean?) {
		// A total of 0 shows the empty view, ends loading and returns without adding anything.
		if (bean!!.data.total == 0) {
			stateLayout!!.showEmptyView(resources.getString(R.string.please_wait), R.drawable.img_none,
				"暂无精品课程")
			finishLoading()
			return
		}
		addItems(bean.data.list)
		finishLoading()
		// finishRefreshing is called once the item count reaches the server total, for example 20
		// items against a total of 20.
		if (itemCount >= bean.data.total) {
			finishRefreshing()
		}
		notifyDataChanged()
	}

	override fun onComplete2(url: String?, iError: Int, message: String?, bean: BaseHaloBean?) {
		super.onComplete2(url, iError, message, bean)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {
		private const val MSG_PLAY_TICK = 0x1001
		private const val MSG_PLAY_STATE = 0x1002
		private const val MSG_BUFFER = 0x1003
		const val REQUEST_LIVE_DATA_TAG = "request_live_data"
		private const val CATE_ID_KEY = "cate_id"

		/**
		 * The category id goes into the arguments bundle, which the platform keeps when it
		 * recreates the fragment.
		 */
		@JvmStatic
		fun newInstance(cateId: String): CollegeFeaturedFragment {
			val f = CollegeFeaturedFragment()
			val bundle = Bundle()
			bundle.putString(CATE_ID_KEY, cateId)
			f.arguments = bundle
			return f
		}
	}

	private var serviceConnection: ServiceConnection? = null
	private var serviceBinder: CollegeService.PlayerBinder? = null
	private var audioUrl: String? = null
	private val mediaUrl = "http://media.example/music/FiD-wOFhOLLCd9kbJ1xp-Vzjw9fw.mp3"
	private val messageHandler = MessageHandler()

	/**
	 * A nested class, not an inner one, so it holds no reference to the fragment; it switches on
	 * msg.what against the three MSG_ codes.
	 */
	class MessageHandler : Handler() {
		override fun handleMessage(msg: Message) {
			super.handleMessage(msg)
			when (msg.what) {
				MSG_PLAY_TICK -> {
				}
				MSG_PLAY_STATE -> {
				}
				MSG_BUFFER -> {
				}
			}
		}
	}

	/**
	 * A single shared listener whose onClick does nothing; setting it still makes the close image
	 * clickable.
	 */
	private object ClickNoOp : View.OnClickListener {
		override fun onClick(v: View?) {}
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_base_smart_pull_to_refresh
	}
}
