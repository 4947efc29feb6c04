/*
 * Runs the screen where a merchant fills in a service order, then submits it to create the order.
 * loadData requests the address list, and its success handler requests the order preview.
 * showOrderPreview then rebuilds the list rows and wires the pay button, whose submitOrder sends
 * the create-order request. The create-order response opens either the order list or the pay
 * center. addressId, selectedDate, minDayOffset, serviceFlag and orderGoods are shared between
 * these steps, the picker callbacks and OrderRefreshReceiver. OrderRefreshReceiver can replace
 * addressId or restart the whole chain.
 */
package com.peltebex.halomerchant.haloservice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.timechoose.view.TimePickerView;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseXRPullToRefreshActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.OrderAddressStore;
import com.peltebex.halomerchant.goodsorder.MyOrderActivity;
import com.peltebex.halomerchant.goodsorder.PayCenterActivity;
import com.peltebex.halomerchant.goodsorder.bean.AddressBean;
import com.peltebex.halomerchant.goodsorder.bean.CreateOrderBean;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;
import com.peltebex.halomerchant.haloservice.viewholder.AddressViewHolder;
import com.peltebex.halomerchant.haloservice.viewholder.ServiceDateViewHolder;
import com.peltebex.halomerchant.haloservice.adapter.OrderAddressAdapter;
import com.peltebex.halomerchant.haloservice.adapter.ServiceDateAdapter;
import com.peltebex.halomerchant.haloservice.adapter.ServiceOrderAdapter;
import com.peltebex.halomerchant.haloservice.bean.CreateServiceOrderBean;
import com.peltebex.halomerchant.haloservice.bean.ServiceDateBean;
import com.peltebex.halomerchant.haloservice.bean.ServiceOrderBean;
import com.peltebex.halomerchant.haloservice.bean.ServiceOrderPreviewBean;
import com.peltebex.halomerchant.haloservice.bean.ServicePayDetailBean;
import com.peltebex.halomerchant.haloservice.bean.ServiceRemarkBean;
import com.peltebex.halomerchant.haloservice.binder.ServiceBinderRegistrar;
import com.common.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClientV2;
import library.ui.JsonUtils;
import library.util.convert.ConvertUtil;
import library.ui.util.ClickUtils;
import library.ui.util.TimeUtils;
import library.ui.util.KeyboardUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class WriteServiceOrderInfoActivity extends HaloBaseXRPullToRefreshActivity {
	/**
	 * These three tags name each request, and onSuccess2 and onComplete2 switch on them to route
	 * the response.
	 */
	public static final String REQUEST_ORDER_ADDRESS_LIST = "request_order_address_list";
	public static final String REQUEST_SERVICE_ORDER_PREVIEW = "request_service_order_preview";
	public static final String REQUEST_CREATE_ORDER = "request_create_order";

	/**
	 * launch writes these extra keys and initData reads them back.
	 */
	private static final String ITEM_ID_EXTRA = "item_id";
	private static final String LIST_ID_EXTRA = "list_id";

	private TextView totalPriceView;//总价
	private TextView payButton;//去付款

	private AddressViewHolder addressView;
	private ServiceDateViewHolder dateView;
	private TimePickerView timePicker;

	/**
	 * The receiver is created and registered in initParams and unregistered in onDestroy.
	 */
	private OrderRefreshReceiver refreshReceiver;
	/**
	 * 是否选择了有效的日期
	 */
	private boolean timeEffective = false;
	/**
	 * 是否有已填写的地址
	 */
	private boolean hasAddressList = false;

	/**
	 * Cleared to null on every successful address-list response, then set from a default address
	 * or from an address-list broadcast; the pay button refuses to submit while it is empty.
	 */
	private String addressId;//地址id
	private String itemId;
	private String listId;
	/**
	 * Set only by a picked date that passes the earliest-date check, so a later rejected pick
	 * keeps the earlier accepted value; sent as service_date and may be null when no date row
	 * exists.
	 */
	private String selectedDate;
	/**
	 * Holds the same goods objects that showOrderPreview adds as rows; submitOrder reads their
	 * cate_type, remark and item_id.
	 */
	private List<ServiceOrderBean> orderGoods = new ArrayList<>();
	/**
	 * Stays "0" unless the preview carries a service block; "1" adds the date row and makes a date
	 * mandatory in submitOrder.
	 */
	private String serviceFlag = "0";
	/**
	 * Earliest selectable day is today's midnight plus (minDayOffset + 1) days, as computed in
	 * both the date-row callback and onTimeSelect.
	 */
	private int minDayOffset;
	private OrderAddressAdapter addressProvider;
	private ServiceOrderAdapter previewProvider;
	private ServiceDateAdapter dateProvider;

	public static void launch(Activity activity, String itemId, String listId) {
		Intent launcher = new Intent(activity, WriteServiceOrderInfoActivity.class);
		launcher.putExtra(ITEM_ID_EXTRA, itemId);
		launcher.putExtra(LIST_ID_EXTRA, listId);
		activity.startActivity(launcher);
		// Slide animation is applied right after startActivity so it covers this transition.
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	@Override
	public void initParams(Bundle savedInstanceState) {
		setContentView(R.layout.activity_write_service_order);
		// Registering here, before any data loads, lets address broadcasts reach the screen for
		// its whole life.
		registerRefreshReceiver();
	}

	@Override
	public void initView() {
		super.initView();
		totalPriceView = ViewUtil.findView(rootView, R.id.tvTotalPrice);
		payButton = ViewUtil.findView(rootView, R.id.tvGoToPay);
		timePicker = ViewUtil.findView(rootView, R.id.timePickerView);
		// The list is one form page, so pull-to-refresh and load-more are both turned off.
		recyclerView.setPullRefreshEnabled(false);
		recyclerView.setLoadingMoreEnabled(false);
		addressProvider = new OrderAddressAdapter();
		previewProvider = new ServiceOrderAdapter();
		dateProvider = new ServiceDateAdapter();
		initTimePicker();
		ServiceBinderRegistrar.registerBinders(recyclerView, adapter, addressProvider, previewProvider, dateProvider);

		addressProvider.setListener(new OrderAddressAdapter.OnAddressClickListener() {
			@Override
			public void onAddressClick(AddressViewHolder addressTitleViewHolder) {
				// The clicked holder is kept so a later address broadcast can draw the chosen
				// address into it.
				addressView = addressTitleViewHolder;
			}
		});

		dateProvider.setListener(new ServiceDateAdapter.OnDateSelectedListener() {
			@Override
			public void onDateSelected(ServiceDateViewHolder serviceDateViewHolder, String serviceDate, String minDayOffset) {
				dateView = serviceDateViewHolder;
				// The offset is stored before the showing check, so onTimeSelect validates against
				// the latest row's offset even when the picker is already open.
				WriteServiceOrderInfoActivity.this.minDayOffset = ConvertUtil.toInt(minDayOffset);
				if (timePicker.isShowing()) return;
				KeyboardUtils.hideKeyboard(timePicker);
				String currentDate = TimeUtils.format(new Date(), TimeUtils.PATTERN_DAY);
				if (!TextUtils.isEmpty(serviceDate)) {
					// An existing service date, parsed with PATTERN_SERVICE, presets the wheels;
					// otherwise they start on the earliest allowed day.
					timePicker.setTime(TimeUtils.toDate(TimeUtils.parseMillis(serviceDate, TimeUtils.PATTERN_SERVICE)));
				} else {
					// With minDayOffset 2, this is today 00:00 plus 3 × 86,400,000 ms, three days
					// ahead. The 24L keeps the product in long arithmetic; in int it would
					// overflow once offset + 1 reaches 25.
					timePicker.setTime(TimeUtils.toDate(TimeUtils.parseMillis(currentDate, TimeUtils.PATTERN_DAY) + (WriteServiceOrderInfoActivity.this.minDayOffset + 1) * 24L * 3600 * 1000));
				}
				String minDate = TimeUtils.format(TimeUtils.toDate(TimeUtils.parseMillis(currentDate, TimeUtils.PATTERN_DAY) + (WriteServiceOrderInfoActivity.this.minDayOffset + 1) * 24L * 3600 * 1000), TimeUtils.PATTERN_DAY);
				// The title shows that earliest day so the user knows the lower bound the picker
				// will enforce.
				timePicker.setMiddleTitle("最早可选" + minDate);
				timePicker.show();
			}
		});

		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				KeyboardUtils.hideKeyboard(recyclerView);
				// Returning false only hides the keyboard and leaves the touch to the list for
				// normal scrolling.
				return false;
			}
		});
		recyclerView.setBackgroundResource(R.color.F6F6F6);
	}

	private void initTimePicker() {
		Calendar calendar = Calendar.getInstance();
		// Years run from the current year to four years after it.
		timePicker.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 4);//设置年份范围啊
		timePicker.setTime(new Date());
		timePicker.setCyclicRolling(true);
		timePicker.setCancelable(false);
		timePicker.setConfirmAndCancelText("确认", "取消");
		timePicker.setConfirmAndCancelTextSize(14);
		timePicker.setWheelViewContentTextSize(18);
		timePicker.setType(TimePickerView.Type.ALL);
		timePicker.setConfirmAndCancelTextBgSelector(R.color.color_selector_btn);
		timePicker.setBackGroundColor(WriteServiceOrderInfoActivity.this.getResources().getColor(R.color.my_transparent_color));
		timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				String pickedDate = TimeUtils.format(date, TimeUtils.PATTERN_FULL);
				// The earliest time is recomputed at selection using the current minDayOffset; it
				// is midnight, so any time on the earliest day passes.
				long mindate = TimeUtils.toDate(TimeUtils.parseMillis(TimeUtils.format(new Date(), TimeUtils.PATTERN_DAY), TimeUtils.PATTERN_DAY) + (minDayOffset + 1) * 24L * 3600 * 1000).getTime();
				long dateTime = date.getTime();
				// Example: offset 0, today's midnight T; a pick at T + 1 day 09:00 is accepted,
				// while a pick later today is rejected with a toast.
				if (dateTime >= mindate) {
					//选择的时间不早于最早可选时间
					timeEffective = true;
					selectedDate = pickedDate;
					if (!TextUtils.isEmpty(selectedDate)) {
						if (dateView != null) {
							// The row is updated only if a date-row holder has been captured
							// through onDateSelected.
							dateView.setDate(selectedDate);
						}
					}
				} else {
					timeEffective = false;
					ToastUtil.show(WriteServiceOrderInfoActivity.this, "日期不能早于最早时间");
				}
				Logger.e("isTimeEffect", timeEffective + "");
			}
		});

	}

	@Override
	public void initData() {
		super.initData();
		centerTitleView.setText(getResources().getString(R.string.write_order));
		// Either extra may be missing; the preview is then never requested.
		itemId = getIntent().getStringExtra(ITEM_ID_EXTRA);
		listId = getIntent().getStringExtra(LIST_ID_EXTRA);
	}

	@Override
	public void loadData() {
		super.loadData();
		// Starts the address → preview chain; the head-title broadcast calls this again to rebuild
		// the page.
		loadAddressList();
	}

	private void loadAddressList() {
		HLRequestParamsEntity entity = new HLRequestParamsEntity()
				.build();
		// The response returns to onSuccess2 or onComplete2 under REQUEST_ORDER_ADDRESS_LIST.
		HaloHttpClientV2.getInstance(this).sendRequest(
				2001, 4001,
				REQUEST_ORDER_ADDRESS_LIST, entity,
				ApiConfig.CANG_ADDRESS_URL, AddressBean.class, this);
	}

	private void loadServiceOrderPreview(String itemId, String listId) {
		HLRequestParamsEntity entity = new HLRequestParamsEntity()
				.add("item_id", itemId)
				.add("list_id", listId)
				.build();
		HaloHttpClientV2.getInstance(this).sendRequest(
				2002, 4001,
				REQUEST_SERVICE_ORDER_PREVIEW, entity,
				ApiConfig.CANG_ORDER_PREVIEW_V3_URL, ServiceOrderPreviewBean.class, this);
	}

	private void createOrder(String goods, String listId, String addrId, String serviceDate) {
		HLRequestParamsEntity entity = new HLRequestParamsEntity()
				.add("goods", goods)
				.add("list_id", listId)
				.add("address_id", addrId)
				.add("service_date", serviceDate)
				.build();
		HaloHttpClientV2.getInstance(this).sendRequest(
				2002, 4001,
				REQUEST_CREATE_ORDER, entity,
				ApiConfig.CANG_ORDER_V3_URL, CreateOrderBean.class, this);
	}

	@Override
	public void onSuccess2(String method, int statusCode, String info, BaseHaloBean entityBean) {
		super.onSuccess2(method, statusCode, info, entityBean);
		switch (method) {
			case REQUEST_ORDER_ADDRESS_LIST:
				// iRet "1" marks success in each case here; any other value shows the server's
				// info text.
				if ("1".equals(entityBean.iRet)) {
					AddressBean addressBean = (AddressBean) entityBean;
					if (addressBean != null && addressBean.data != null) {
						// Reset first so an id from an earlier load cannot survive a reload that
						// has no default address.
						addressId = null;
						if (addressBean.data.def != null) {
							if ("1".equals(addressBean.data.def.is_default)) {
								// addressId is set only for a default address. Otherwise it stays
								// empty, and submitting needs a receiver broadcast to supply
								// one.
								addressId = addressBean.data.def.id;
								// The stored address is what showOrderPreview reads back to build
								// the address row; clearing it below makes that row empty.
								OrderAddressStore.getInstance().saveAddress(addressBean.data.def);
							} else {
								OrderAddressStore.getInstance().clearAddress();
							}
						} else {
							OrderAddressStore.getInstance().clearAddress();
						}
						// Tells the empty address row whether saved addresses exist, even though
						// none is default.
						if (ListUtils.getSize(addressBean.data.list) > 0) {
							hasAddressList = true;
						} else {
							hasAddressList = false;
						}
					}
					// Requested only after the address store is updated, so the preview's address
					// row reflects this load; an address-list failure means no preview.
					if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(listId)) {
						loadServiceOrderPreview(itemId, listId);
					}
				} else {
					ToastUtil.show(this, entityBean.info);
				}
				break;
			case REQUEST_SERVICE_ORDER_PREVIEW:
				if ("1".equals(entityBean.iRet)) {
					ServiceOrderPreviewBean serviceOrderPreviewBean = (ServiceOrderPreviewBean) entityBean;
					showOrderPreview(serviceOrderPreviewBean);
				} else {
					ToastUtil.show(this, entityBean.info);
				}
				break;
			case REQUEST_CREATE_ORDER:
				hideLoadingDialog();
				// The button disabled in submitOrder is re-enabled whatever the result.
				payButton.setEnabled(true);
				if ("1".equals(entityBean.iRet)) {
					CreateOrderBean createOrderBean = (CreateOrderBean) entityBean;
					BroadcastManager.getInstance().sendBroadcast(this, "halo_housecar_is_changed");
					if (createOrderBean != null && createOrderBean.data != null) {
						String num = createOrderBean.data.order_num;
						String orderId = createOrderBean.data.order_id;
						// order_num "2" means several orders were split, so the order list opens
						// on tab 1; "1" opens the pay center for order_id. The screen closes only
						// when data is present.
						if (ConvertUtil.toInt(num) > 1) {//多个订单
							MyOrderActivity.start(this, 1);
						} else {
							PayCenterActivity.launch(this, orderId);
						}
						finish();
					}
				} else {
					ToastUtil.show(this, entityBean.info);
				}
				break;
		}
	}

	/**
	 * 显示预览界面
	 */
	private void showOrderPreview(ServiceOrderPreviewBean serviceOrderPreviewBean) {
		if (serviceOrderPreviewBean != null && serviceOrderPreviewBean.data != null) {
			String totalPrice = serviceOrderPreviewBean.data.amount.total;
			String partPrice = serviceOrderPreviewBean.data.amount.price;
			String depositPrice = serviceOrderPreviewBean.data.amount.deposit;
			String freightPrice = serviceOrderPreviewBean.data.amount.freight;
			// Rows are rebuilt from scratch in this order: address, then for each warehouse its
			// wareroom row followed by its goods, then the optional date row, then the pay detail
			// row.
			dataList.clear();
			orderGoods.clear();
			//获取保存的地址信息
			OrderAddressBean orderAddressBean = OrderAddressStore.getInstance().loadAddress();
			if (orderAddressBean != null) {//有默认地址
				// A stored address is always the default one, saved by the address-list handler.
				orderAddressBean.isHasAddress = true;
				orderAddressBean.isDefault = true;
				dataList.add(orderAddressBean);
			} else {//无默认地址
				dataList.add(new OrderAddressBean(hasAddressList, false));
			}
			if (ListUtils.getSize(serviceOrderPreviewBean.data.list) > 0) {
				for (int i = 0; i < serviceOrderPreviewBean.data.list.size(); i++) {
					dataList.add(serviceOrderPreviewBean.data.list.get(i).wareroom);
					//获取list中的goods
					dataList.addAll(serviceOrderPreviewBean.data.list.get(i).goods);
					orderGoods.addAll(serviceOrderPreviewBean.data.list.get(i).goods);
				}
			}
			ServiceRemarkBean serviceBean = serviceOrderPreviewBean.data.service;
			if (serviceBean != null) {
				serviceFlag = serviceBean.is_service;
				String daysLater = serviceBean.days_later;
				// The date row only appears when is_service is "1", carrying days_later as the
				// offset later reported to onDateSelected.
				if ("1".equals(serviceFlag)) {
					dataList.add(new ServiceDateBean(daysLater, null, true));
				}
			}
			dataList.add(new ServicePayDetailBean(partPrice, depositPrice, freightPrice));
			adapter.notifyDataSetChanged();
			// Only the total goes to the bottom bar; part price, deposit and freight go into the
			// pay detail row.
			TextViewHelper.setText(totalPriceView, "¥" + totalPrice, false);
			// The listener is replaced on each preview; taps that ClickUtils.isFastClick(800)
			// flags are ignored, and an empty addressId stops submission with a toast.
			payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ClickUtils.isFastClick(800)) {
						if (!TextUtils.isEmpty(addressId)) {
							submitOrder(serviceFlag);
						} else {
							ToastUtil.show(WriteServiceOrderInfoActivity.this
									, "您还未填写订单地址");
						}
					}
				}
			});
		}
	}

	private void submitOrder(String haveDate) {
		List<CreateServiceOrderBean> goodsBeanList = new ArrayList<>();
		for (int z = 0; z < orderGoods.size(); z++) {
			ServiceOrderBean serviceOrderBean = orderGoods.get(z);
			String itemType = serviceOrderBean.cate_type;
			String itemRemark = serviceOrderBean.remark;
			// First pass only validates: a goods item with cate_type above 0 and an empty remark,
			// such as "2" with "", aborts before anything is built or sent.
			if (ConvertUtil.toInt(itemType) > 0 && TextUtils.isEmpty(itemRemark)) {
				ToastUtil.show(this, "请填写备注");
				return;
			}
		}
		for (int i = 0; i < orderGoods.size(); i++) {
			ServiceOrderBean serviceOrderBean = orderGoods.get(i);
			String item_id = serviceOrderBean.item_id;
			String remark = serviceOrderBean.remark;
			if (TextUtils.isEmpty(remark)) {
				// Empty or null remarks are sent as "" so every entry carries both fields.
				remark = "";
			}
			goodsBeanList.add(new CreateServiceOrderBean(item_id, remark));
		}
		// Goods are sent as one JSON array of item id and remark pairs.
		String goodsJson = JsonUtils.toJson(goodsBeanList);
		Logger.e("goods", "goods:" + goodsJson);

		if (TextUtils.isEmpty(addressId)) {
			ToastUtil.show(this, "请选择地址");
			return;
		}

		// A date is required only when the preview's service flag is "1".
		if ("1".equals(haveDate) && TextUtils.isEmpty(selectedDate)) {
			ToastUtil.show(this, "请选择日期");
			return;
		}

		showLoadingDialog();
		// Disabling the button blocks repeat submissions until onSuccess2 or onComplete2
		// re-enables it.
		payButton.setEnabled(false);
		createOrder(goodsJson, listId, addressId, selectedDate);
	}

	@Override
	public void onComplete2(String method, int statusCode, String info,
	                        BaseHaloBean entityBean) {
		// The two loading requests hide the dialog and defer to the base class; create-order shows
		// a no-network toast and re-enables the pay button.
		switch (method) {
			case REQUEST_ORDER_ADDRESS_LIST:
			case REQUEST_SERVICE_ORDER_PREVIEW:
				hideLoadingDialog();
				super.onComplete2(method, statusCode, info, entityBean);
				break;
			case REQUEST_CREATE_ORDER:
				hideLoadingDialog();
				ToastUtil.show(this, HaloMerchantApplication.getInstance().getString(R.string.no_network_please_check));
				payButton.setEnabled(true);
				break;
		}
	}

	@Override
	public RecyclerView.LayoutManager createLayoutManager() {
		// Vertical list: one column of rows in the order showOrderPreview adds them.
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		return manager;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initParams.
		unregisterRefreshReceiver();
	}

	/**
	 * 注册监听地址改变
	 */
	protected void registerRefreshReceiver() {
		// The null check keeps a second call from registering another receiver.
		if (refreshReceiver == null) {
			List<String> receiverArray = new ArrayList<>();
			receiverArray.add("halo_houserefresh_address_list");
			receiverArray.add("halo_houserefresh_write_order_head_title");
			refreshReceiver = new OrderRefreshReceiver();
			BroadcastManager.getInstance().registerReceiver(this, receiverArray, refreshReceiver);
		}
	}

	protected void unregisterRefreshReceiver() {
		if (refreshReceiver != null) {
			BroadcastManager.getInstance().unregisterReceiver(this,
					refreshReceiver);
		}
	}

	class OrderRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("halo_houserefresh_address_list".equals(action)) {
				Bundle bundle = intent.getExtras();
				// A broadcast without a "result" extra is ignored.
				if (bundle == null || bundle.getSerializable("result") == null) return;
				OrderAddressBean orderAddressBean = (OrderAddressBean) bundle.getSerializable("result");
				// The broadcast address becomes the submit address, which is how a user without a
				// default address can submit.
				addressId = orderAddressBean.id;
				if (addressView != null) {
					addressView.showAddress(orderAddressBean);
				}
				return;
			}
			if ("halo_houserefresh_write_order_head_title".equals(action)) {
				Logger.e("addressBean", "地址删除");
				// Reloading restarts from the address list, so the store and address row reflect
				// the server's current default.
				loadData();
			}
		}
	}
}
