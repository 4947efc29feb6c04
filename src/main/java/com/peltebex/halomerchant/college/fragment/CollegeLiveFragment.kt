/*
 * Lists live courses in a RecyclerView. A LiveListAdapter over liveList is installed in place of
 * the base class's MultiType registration. Pages come from the live endpoint through onSuccess2,
 * which appends them and marks the item whose id matches PlaybackState's current id. Tapping a
 * free item starts playback through AudioPlayer. A paid item opens a dialog, and confirming it
 * sends a take-out request keyed by the item id. A successful take-out writes the mp3 URL into
 * currentLive, updates the selection and starts playback.
 */
package com.peltebex.halomerchant.college.fragment

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import com.common.log.Logger
import com.peltebex.app.util.ToastUtil
import com.peltebex.halomerchant.R
import com.peltebex.halomerchant.baserooter.BaseRefreshFragment
import com.peltebex.halomerchant.college.adapter.LiveListAdapter
import com.peltebex.halomerchant.college.bean.CollegeLiveBean
import com.peltebex.halomerchant.college.bean.CollegeLiveTakeOutDkpBean
import com.peltebex.halomerchant.college.binder.CollegeLive
import com.peltebex.halomerchant.college.musicplayer.model.Music
import com.peltebex.halomerchant.college.musicplayer.service.AudioPlayer
import com.peltebex.halomerchant.college.musicplayer.task.BaseLoadMusicTask
import com.peltebex.halomerchant.college.musicplayer.utils.PlaybackState
import com.peltebex.halomerchant.common.ApiConfig
import com.peltebex.halomerchant.common.BroadcastManager
import com.peltebex.halomerchant.personal.dialog.ContinuePayDkpDialog
import library.base.bean.BaseHaloBean
import library.base.dialog.DialogHelper
import library.http.HLRequestParamsEntity
import library.http.HaloHttpClient
import library.ui.net.NetworkUtil
import library.ui.util.ListUtils
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 直播课程
 */
class CollegeLiveFragment : BaseRefreshFragment() {
	companion object {
		private const val REQUEST_LIVE_DATA_TAG = "request_live_data"
		private const val TAKE_OUT_DKP_TAG = "college_live_take_out_dkp"
		private const val CATE_ID_KEY = "cate_id"

		@JvmStatic
		fun newInstance(cateId: String): CollegeLiveFragment {
			val f = CollegeLiveFragment()
			val bundle = Bundle()
			bundle.putString(CATE_ID_KEY, cateId)
			f.arguments = bundle
			return f
		}
	}

	/**
	 * Passed to LiveListAdapter and to selectInitial. The paging code clears it and appends to it,
	 * and refreshSelection then notifies the adapter of the change.
	 */
	private val liveList: ArrayList<CollegeLive> = ArrayList()
	private var liveAdapter: LiveListAdapter? = null
	private var dkpDialog: ContinuePayDkpDialog? = null
	/**
	 * Set in onPayRequired before the take-out request is sent, so the TAKE_OUT_DKP_TAG reply
	 * knows which item to update.
	 */
	private var currentLive: CollegeLive? = null

	/**
	 * The adapter is created here, so liveAdapter stays null until this runs; onViewReady uses
	 * safe calls on it for that reason.
	 */
	override fun setupRecyclerView(view: RecyclerView?) {
		if (view != null) {
			view.layoutManager = createLayoutManager()
			configureRecyclerView(view)
			view.itemAnimator = DefaultItemAnimator()
			view.setHasFixedSize(true)
			liveAdapter = LiveListAdapter(activity, liveList)
			view.adapter = liveAdapter
		}
	}

	override fun onViewReady() {
		super.onViewReady()
		liveAdapter?.setActionListener(object : LiveListAdapter.LiveActionListener {
			override fun onLiveSelected(live: CollegeLive?) {
				startPlayback(live!!)
			}

			override fun onPayRequired(live: CollegeLive?) {
				// The id is captured here, so the pay callback sends the id of this item even if
				// currentLive changes later.
				val liveId = live?.id as String
				val dkp = live!!.score
				currentLive = live
				val str = resources.getString(R.string.college_view_live_dkp)
				dkpDialog = ContinuePayDkpDialog(
					activity, object : ContinuePayDkpDialog.ContinuePayListener {
						override fun onPay(dialog: DialogHelper?) {
							requestTakeOutDkp(false, liveId)
						}
					}, str, dkp
				)
				dkpDialog?.show(
					false, true, true, R.style.dialog_slide_in_from_bottom,
					false, true, 17, true
				)
			}
		})
	}

	override fun onRefreshData() {
		requestLiveData(true)
	}

	override fun onLoadMoreData() {
		requestLiveData(false)
	}

	override fun loadData() {
		super.loadData()
		// The first load shows the loading state and asks for page pageIndex + 1, not "0".
		showLoading()
		requestLiveData(false)
	}

	/**
	 * isRefresh 是否是刷新
	 */
	private fun requestLiveData(isRefresh: Boolean) {
		// A refresh asks for page "0"; otherwise it asks for pageIndex + 1, so pageIndex 2 gives
		// "3".
		val params = HLRequestParamsEntity()
			.add("page", if (isRefresh) "0" else (pageIndex + 1).toString())
			.add("per_page", pageSize.toString())
			.build()
		HaloHttpClient.getInstance(activity!!).sendRequest(
			2001,
			4002,
			if (isRefresh) 3001 else 3002,
			5004,
			REQUEST_LIVE_DATA_TAG,
			params,
			ApiConfig.COLLEGE_LIVE_URL,
			CollegeLiveBean::class.java,
			this
		)
	}

	/**
	 * @param id 直播id
	 */
	private fun requestTakeOutDkp(isRefresh: Boolean, id: String?) {
		// An empty or null id returns at once, so no request is sent.
		if (TextUtils.isEmpty(id)) {
			return
		}
		// The id and "show" are added as URL path parts on top of COLLEGE_LIVE_URL.
		val params = HLRequestParamsEntity().addUrlPart("id", id).addUrlPart("show")
		HaloHttpClient.getInstance(activity).sendRequest(
			2001,
			4001,
			if (isRefresh) 3001 else 3002,
			5004,
			TAKE_OUT_DKP_TAG,
			params,
			ApiConfig.COLLEGE_LIVE_URL,
			CollegeLiveTakeOutDkpBean::class.java,
			this
		)
	}

	override fun onSuccess2(url: String?, iError: Int, message: String?, bean: BaseHaloBean?) {
		super.onSuccess2(url, iError, message, bean)
		when (url) {
			REQUEST_LIVE_DATA_TAG -> {
				// Content is shown before iRet is checked, so the loading view is replaced on both
				// success and failure.
				showContent()
				if ("1".contentEquals(bean!!.iRet)) {
					val liveBean = bean as CollegeLiveBean
					if (liveBean.data != null) {
						// The page is read from the params stored in the response, so "0" marks a
						// refresh: pageIndex is set to 1 and liveList is cleared before the
						// append.
						val page = bean.requestParamsEntity.paramsMap["page"]
						if (page == "0") {
							pageIndex = 1
							liveList.clear()
						} else {
							pageIndex++
						}
						appendLiveList(liveBean)
					}
				} else {
					ToastUtil.show(activity, bean!!.info)
				}
			}
			TAKE_OUT_DKP_TAG -> {
				if ("1".contentEquals(bean!!.iRet)) {
					val dkpBean = bean as CollegeLiveTakeOutDkpBean
					if (dkpBean.data != null) {
						// The item in liveList itself is changed: it gets the returned mp3 URL and
						// is marked with is_use_score "1", so a later tap plays it directly.
						currentLive!!.mp3 = dkpBean.data.mp3_url
						currentLive!!.is_use_score = "1"
						// The dialog is dismissed only while the fragment is attached, since the
						// reply can arrive after it has left the screen.
						if (isAdded && !isDetached) {
							dkpDialog?.dismiss()
						}
						refreshSelection(currentLive!!.id)
						startPlayback(currentLive!!)
					}
				} else {
					ToastUtil.show(activity, bean!!.info)
				}
			}
		}
	}

	private fun startPlayback(b: CollegeLive) {
		// A duration of 0 counts as unplayable: it shows a toast and plays nothing.
		if (b.duration == 0L) {
			ToastUtil.show(activity, resources.getString(R.string.unable_to_play))
			return
		}
		val isPlaying = AudioPlayer.getInstance().isPlaying
		val isPaused = AudioPlayer.getInstance().isPaused
		// If the item is already current, playing returns and paused resumes. In every other case,
		// including the current item being neither playing nor paused, the item is loaded and
		// played.
		val currentId = PlaybackState.getCurrentId() as String
		if (currentId.contentEquals(b.id)) {
			// 在播放，不用响应
			if (isPlaying) {
				return
			} else if (isPaused) {
				AudioPlayer.getInstance().resume()
				return
			}
		}
		//可能在播放其它音频或直接播放
		object : BaseLoadMusicTask(activity, b) {
			override fun onPrepare() {
				showMessageDialog("正在加载...", true)
				Logger.e("loading", "loading中")
			}

			override fun onExecuteSuccess(music: Music) {
				dismissDialogIfAttached()
				when (NetworkUtil.isNetworkAvailable(activity)) {
					true -> {
						BroadcastManager.getInstance().sendBroadcast(activity, "halo_housestart_show_live_video")
						AudioPlayer.getInstance().play(music)
					}
					else -> {
						ToastUtil.show(context, resources.getString(R.string.no_network_please_check))
					}
				}
			}

			override fun onExecuteFail(e: Exception) {
				dismissDialogIfAttached()
				ToastUtil.show(activity, resources.getString(R.string.unable_to_play))
			}
		}.load()
	}

	private fun appendLiveList(bean: CollegeLiveBean) {
		// A total of 0 shows the empty view, ends the loading and returns, so nothing is appended.
		if (bean.data.total == 0) {
			stateLayout.showEmptyView(resources.getString(R.string.please_wait), R.drawable.img_none,
				"暂无直播课程")
			finishLoading()
			return
		}
		liveList.addAll(bean.data.list)
		finishLoading()
		// finishRefreshing is called once liveList holds at least the server total, for example 30
		// items against a total of 30.
		if (ListUtils.sizeOf(liveList) >= bean.data.total) {
			finishRefreshing()
		}
		// The selection is applied again after each append, so a newly loaded page still
		// highlights the item that is playing.
		val currentId = PlaybackState.getCurrentId() as String
		refreshSelection(currentId)
	}

	/**
	 * 更新选定状态
	 *
	 * @param id 直播id,用于标识当前正在播放的
	 */
	private fun refreshSelection(id: String) {
		// With a non-empty id, every item's flag is rewritten and is true only where the item id
		// equals id. With an empty id, the flags are left as they are, but the adapter is still
		// notified.
		if (!TextUtils.isEmpty(id)) {
			val len = liveList.size
			for (i in 0 until len) {
				val live = liveList[i]
				live.isSelected = id.contentEquals(liveList[i].id)
			}
		}
		liveAdapter?.selectInitial(liveList)
		liveAdapter?.notifyDataSetChanged()
	}

	override fun onComplete2(url: String?, iError: Int, message: String?, bean: BaseHaloBean?) {
		when (url) {
			REQUEST_LIVE_DATA_TAG -> {
				// With items already shown, a failure ends load-more as failed and shows the error
				// while keeping the list; with no items, handling goes to the base implementation.
				if (liveList.size > 0) {
					finishLoadMore(false)
					showError(iError, message)
				} else {
					super.onComplete2(url, iError, message, bean)
				}
			}
			TAKE_OUT_DKP_TAG -> showError(iError, message)
		}
	}

	/**
	 * Nothing is registered here: setupRecyclerView installs LiveListAdapter instead.
	 */
	override fun registerItemTypes(registry: MultiTypeAdapter?) {

	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_base_smart_pull_to_refresh
	}
}
