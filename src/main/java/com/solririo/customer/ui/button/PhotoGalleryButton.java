/*
 * Square compound view that inflates a gallery layout into itself and exposes its image and
 * caption views. Every constructor runs init, so the two child views and the stored context exist
 * before any getter or setter is used. setFrontCover loads a sized image URL into the image view
 * with a fallback drawable, and setName sets the caption text.
 */
package com.solririo.customer.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solririo.customer.R;
import com.solririo.customer.ui.SquareLayout;
import com.solririo.customer.util.CommonUtils;
import com.solririo.customer.util.ImageViewUtils;

public class PhotoGalleryButton extends SquareLayout {
	private ImageView mPhotogalleryImageView;
	private TextView mPhotogalleryTextView;
	private Context mContext;
	public PhotoGalleryButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PhotoGalleryButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoGalleryButton(Context context) {
		super(context);
		init(context);
	}


	private void init(Context context) {
		mContext=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated layout to this view, so the returned view
		// is this and the lookups below search its new children.
		View view = inflater.inflate(R.layout.view_photo_gallery, this);
		mPhotogalleryImageView= (ImageView)view.findViewById(R.id.photogallery_imageview);
		mPhotogalleryTextView= (TextView)view.findViewById(R.id.photogallery_textview);
	}

	public TextView getTextView() {
		return mPhotogalleryTextView;
	}
	public ImageView getImageView() {
		return mPhotogalleryImageView;
	}

	public void setFrontCover(String url){
		CommonUtils.setBitmap(mContext,mPhotogalleryImageView,
				ImageViewUtils.getImageURL(url,R.dimen.x270,R.dimen.y270),
				R.drawable.food_list_icon,
				R.drawable.food_list_icon);
	}
	public void setName(String name) {
		mPhotogalleryTextView.setText(name);
	}
}
