/*
 * Collects a review of a finished order: one overall and three category star ratings, free text of
 * up to 140 characters, and toggleable quick-phrase tags that add or remove their words in that
 * text. The order comes in through the launching intent, and its shop logo, name and points
 * preview fill the header. Moving the overall bar copies its value onto the three category bars,
 * and each bar's listener sets its own word label. When the soft keyboard opens, the layout-change
 * listener sends a delayed message to mHandler, which scrolls the form down. Submitting checks the
 * input, posts every field in one request, and on success notifies order lists through EventBus
 * and closes.
 */
package com.solririo.customer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solririo.customer.R;
import com.solririo.customer.api.result.BaseResult;
import com.solririo.customer.appconst.AppConst;
import com.solririo.customer.basic.SimpleActivity;
import com.solririo.customer.event.OrderListEvent;
import com.solririo.customer.http.HttpCallBack;
import com.solririo.customer.http.HttpServerURI;
import com.solririo.customer.http.HttpTask;
import com.solririo.customer.mgr.UserMgr;
import com.solririo.customer.pojo.dto.OrdersDTO;
import com.solririo.customer.ui.customview.Tag;
import com.solririo.customer.ui.customview.TagListView;
import com.solririo.customer.ui.customview.TagView;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.GetProgressBar;
import com.solririo.customer.util.InputUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CommentActivity extends SimpleActivity implements TagListView.OnTagClickListener {
	@ViewInject(R.id.comment_scrollview)
	private ScrollView mCommentScrollView;
	@ViewInject(R.id.comment_shop_icon_imageview)
	private ImageView mCommentShopIconImageView;
	@ViewInject(R.id.comment_shop_name_textview)
	private TextView mCommentShopNameTextView;
	@ViewInject(R.id.comment_rewardpoints_textview)
	private TextView mCommentRewardpointsTextView;
	@ViewInject(R.id.comment_overall_ratingbar)
	private RatingBar mCommentOverallRatingBar;
	@ViewInject(R.id.comment_overall_textview)
	private TextView mCommentOverallTextView;
	@ViewInject(R.id.comment_taste_ratingbar)
	private RatingBar mCommentTasteRatingBar;
	@ViewInject(R.id.comment_taste_textview)
	private TextView mCommentTasteTextView;
	@ViewInject(R.id.comment_surroundings_ratingbar)
	private RatingBar mCommentSurroundingsRatingBar;
	@ViewInject(R.id.comment_surroundings_textview)
	private TextView mCommentSurroundingsTextView;
	@ViewInject(R.id.comment_service_ratingbar)
	private RatingBar mCommentServiceRatingBar;
	@ViewInject(R.id.comment_service_textview)
	private TextView mCommentServiceTextView;
	@ViewInject(R.id.comment_edittext)
	private EditText mCommentEditText;
	@ViewInject(R.id.comment_button)
	private Button mCommentButton;
	@ViewInject(R.id.comment_tag_listview)
	private TagListView mTagListView;
	@ViewInject(R.id.ratingbar_layout)
	private LinearLayout mRatingBarLayout;
	@ViewInject(R.id.comment_prompt_textview)
	private TextView mCommentPromptTextView;

	/**
	 * Filled once by tagTest from titles, so each tag's id equals its index in titles.
	 */
	private List<Tag> mTags = new ArrayList<Tag>();
	private final String[] titles = new String[] { "态度差", "上菜慢", "送错菜", "沟通困难", "环境差", "菜品分量少", "服务好", "好吃" };
	
	private OrdersDTO mOrdersDTO;
	private int mKeyHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
	}

	@Override
	protected void initComp() {
		super.initComp();
		// Injection looks the annotated views up in the content view, so the layout set in
		// onCreate must already be in place.
		ViewUtils.inject(this);
		setTitle("评价");
		
		// Requires an OrdersDTO under the "order" extra with a merchant shop, since its logo and
		// name are read straight away.
		mOrdersDTO = (OrdersDTO) getIntent().getSerializableExtra("order");
		CommonUtils.setBitmap(this, mCommentShopIconImageView,
				mOrdersDTO.getMerchantShop().getLogo(), R.drawable.shop_img_logo, R.drawable.shop_img_logo);
		mCommentShopNameTextView.setText(mOrdersDTO.getMerchantShop().getShopFullName());
		// The cast binds before the multiplication, so the price is truncated first: an actual
		// price of 12.9 becomes 12 and shows 120 points.
		mCommentRewardpointsTextView.setText("评论后获得" + (int)mOrdersDTO.getActualPrice() * 10 + "积分");
		
		// Threshold for spotting the keyboard; on a 1920-pixel-high screen the layout must shrink
		// by more than 640 pixels.
		mKeyHeight = AppConst.mScreenHeight / 3;

		tagTest();
		mTagListView.setTagViewBackgroundRes(R.drawable.comment_tag_selector);
		mTagListView.setTags(mTags, true);
		mTagListView.setOnTagClickListener(this);

		initListener();
	}

	private void tagTest() {
		for (int i = 0; i < titles.length; ++i) {
			Tag tag = new Tag();
			tag.setId(i);
			// Every tag starts checked, and onTagClick uses that flag to choose between removing
			// and appending the tag's title.
			tag.setChecked(true);
			tag.setTitle(titles[i]);
			mTags.add(tag);
		}
	}

	protected void initListener() {
		mCommentScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {
				// Layout shrank by more than a third of the screen: the soft keyboard opened
				if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > mKeyHeight)) {
					// The 50 ms delay lets the shrunken layout settle before mHandler scrolls, so
					// the scroll works on the new height.
					Message msg = new Message();
					mHandler.sendMessageDelayed(msg, 50);
				}
			}
		});

		mCommentOverallRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Setting the three category bars fires their own listeners, so their labels
				// follow. This also overwrites any category rating chosen earlier.
				setRatingBarNumber(rating);
				isScore(mCommentOverallTextView, rating);
			}
		});

		mCommentTasteRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				isScore(mCommentTasteTextView, rating);
			}
		});

		mCommentSurroundingsRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				isScore(mCommentSurroundingsTextView, rating);
			}
		});

		mCommentServiceRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				isScore(mCommentServiceTextView, rating);
			}
		});

		mCommentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String content = mCommentEditText.getText().toString().trim();
				// The length is never negative, so only the upper bound matters. With 30 trimmed
				// characters the prompt shows 110 left; above 140 the prompt keeps its last value.
				if (content.length() >= 0 && content.length() <= 140) {
					mCommentPromptTextView.setText("还能输入" + (140-content.length()) + "个字");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					InputUtils.KeyBoard(mCommentEditText, "close");
				}
			}
		});

		// Returning false leaves the touch unconsumed, so the scroll view still scrolls while the
		// keyboard closes.
		mCommentScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputUtils.KeyBoard(mCommentEditText, "close");
				return false;
			}
		});
	}

	private void setRatingBarNumber(float rating) {
		mCommentTasteRatingBar.setRating(rating);
		mCommentSurroundingsRatingBar.setRating(rating);
		mCommentServiceRatingBar.setRating(rating);
	}

	/**
	 * Maps a rating to a word label. Exactly 1 gives the worst label, above 1 up to 3 the middle
	 * one, and above 3 up to 5 the best. Zero, and values such as 0.5 that fall between the
	 * ranges, clear the label.
	 */
	private void isScore(TextView textView, float rating) {
		if (rating == 1) {
			textView.setText("很差");
		} else if (rating > 1 && rating <= 3) {
			textView.setText("一般");
		} else if (rating > 3 && rating <= 5) {
			textView.setText("很好");
		} else if (rating == 0) {
			textView.setText("");
		} else {
			textView.setText("");
		}
	}

	@OnClick(R.id.comment_button)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_button:
			// The checks run in this order, and comment() is reached only when the overall rating
			// is non-zero and the trimmed text is non-empty and at most 140 characters.
			if (mCommentOverallRatingBar.getRating() == 0) {
				toast("请您先选择评分。");
			} else if (mCommentEditText.getText() == null || "".equals(mCommentEditText.getText().toString().trim())) {
				toast("请填写评价内容，才能提交哦。");
			} else if (mCommentEditText.getText().toString().trim().length() > 140) {
				toast("您的评价内容已超过140个字。");
			} else {
				comment();
			}
			break;

		default:
			break;
		}
	}

	private void comment() {
		GetProgressBar.getProgressBar(mContext);
		final HttpTask<BaseResult> httpTask = new HttpTask<>(mContext, BaseResult.class);
		BasicNameValuePair URL = new BasicNameValuePair("url", HttpServerURI.ORDERCOMMENT);
		BasicNameValuePair orderId = new BasicNameValuePair("orderId", mOrdersDTO.getId().toString());
		// Ratings are truncated to whole numbers, so 3.5 stars is sent as "3". The category bars
		// are sent as they stand, which may be zero.
		BasicNameValuePair total = new BasicNameValuePair("total", (int) mCommentOverallRatingBar.getRating() + "");
		BasicNameValuePair taste = new BasicNameValuePair("taste", (int) mCommentTasteRatingBar.getRating() + "");
		BasicNameValuePair environment = new BasicNameValuePair("environment",
				(int) mCommentSurroundingsRatingBar.getRating() + "");
		BasicNameValuePair service = new BasicNameValuePair("service",
				(int) mCommentServiceRatingBar.getRating() + "");
		BasicNameValuePair memberContent = new BasicNameValuePair("memberContent",
				mCommentEditText.getText().toString().trim());
		BasicNameValuePair deviceType = new BasicNameValuePair("deviceType", "3");
		BasicNameValuePair memberId = new BasicNameValuePair("memberId", UserMgr.getInstance().getMemberId());
		httpTask.execute(URL, orderId, total, taste, environment, service, memberContent, deviceType, memberId);

		// Null means no usable response and gets the generic failure toast. A non-OK result shows
		// the server's own message, and the form stays open for another try.
		httpTask.setCallback(new HttpCallBack<BaseResult>() {
			@Override
			public void callback(BaseResult response, int typeId) {
				if (response != null) {
					if (response.isOK()) {
						toast("评价成功。");
						InputUtils.KeyBoard(mCommentEditText, "close");
						// Lets order-list subscribers react to the new review before this screen
						// finishes.
						EventBus.getDefault().post(new OrderListEvent(true));
						finish();
					} else {
						toast(response.getMsg());
					}
				} else {
					toast("评价失败,服务器异常。");
				}
			}
		});
	}

	@Override
	public void onTagClick(TagView tagView, Tag tag) {
		// The tag's checked flag picks the action. Removal strips every occurrence of the title,
		// including identical words the user typed, so a text with the same tag word twice loses
		// both.
		if (tag.isChecked()) {
			tagView.setTextColor(getResources().getColor(R.color.font_7c7c7c));
			mCommentEditText.setText(mCommentEditText.getText().toString().replace(tag.getTitle(), ""));
		} else {
			tagView.setTextColor(getResources().getColor(R.color.app_theme));
			mCommentEditText.setText(mCommentEditText.getText().toString() + tag.getTitle());
		}
	}

	/**
	 * Created while the activity is built, so it runs on the main thread and may touch views.
	 * Scrolling to the screen height moves the view down as far as it will go, which keeps the
	 * lower part of the form visible above the keyboard.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mCommentScrollView.smoothScrollTo(0, AppConst.mScreenHeight);
		}
	};

	@Override
	protected void onTitleLeftClicked() {
		// The keyboard is hidden before the base class handles the back action.
		InputUtils.HideKeyboard(mCommentEditText);
		super.onTitleLeftClicked();
	}

	@Override
	public void onNetworkBrokenRetry() {
	}
}
