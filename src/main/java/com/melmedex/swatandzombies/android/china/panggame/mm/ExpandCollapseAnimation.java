/*
 * Animates a view's layout height between 0 and the height it had at construction time. OPEN grows
 * it from 0 after making it visible; CLOSE shrinks it, then hides it with GONE and puts the height
 * back for the next open. The screen and banner heights are stored but only printed.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandCollapseAnimation extends Animation
{
	/**
	 * Non-final static ints; mType is compared against them with ==.
	 */
	public static int OPEN = 0;
	public static int CLOSE = 1;
	
    private View mAnimatedView;
    private int mEndHeight;
    private int mType;
    private int mScreenHeight = 0;
    private int mBannerHeight = 0;

    public ExpandCollapseAnimation(View view, int duration, int screenHeight, int bannerHeight, int type)
    {
        setDuration(duration);
        mAnimatedView = view;
        
        ViewGroup.LayoutParams lp = mAnimatedView.getLayoutParams();
        // Read before OPEN zeroes the height, so it keeps the target height.
        mEndHeight = lp.height;
        mType = type;
        
        mScreenHeight = screenHeight;
        mBannerHeight = bannerHeight;

        if (mType==OPEN)
        {
            // OPEN starts from zero height and is made visible before the first frame.
            mAnimatedView.getLayoutParams().height = 0;
            mAnimatedView.setVisibility(View.VISIBLE);
        }
        
        System.out.println("COCOS2DX : ExpandCollapseAnimation mEndHeight= "+mEndHeight+" / mBannerHeight="+mBannerHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);
        
        if (interpolatedTime < 1f)
        {
            ViewGroup.LayoutParams lp = mAnimatedView.getLayoutParams();
            if (mType==OPEN)
            {
                // With mEndHeight 200 and interpolatedTime 0.25, the height is (int)(50.0) = 50.
                lp.height = (int) (mEndHeight * interpolatedTime);

                System.out.println("COCOS2DX : OPEN ExpandCollapseAnimation mAnimatedView.getLayoutParams().height= "+mAnimatedView.getLayoutParams().height);
            }
            else
            {
                // With mEndHeight 200 and interpolatedTime 0.25, the height is 200 - 50 = 150.
                lp.height = mEndHeight - (int) (mEndHeight * interpolatedTime);

                System.out.println("COCOS2DX : CLOSE ExpandCollapseAnimation mAnimatedView.getLayoutParams().height= "+mAnimatedView.getLayoutParams().height);
            }
            
            // Changing LayoutParams has no effect until a new layout pass is requested.
            mAnimatedView.requestLayout();
        }
        else
        {
            if (mType==OPEN)
            {
                // The final frame sets the exact end height, since the int casts in earlier frames
                // truncate.
                mAnimatedView.getLayoutParams().height = mEndHeight;
                mAnimatedView.requestLayout();
                
                System.out.println("COCOS2DX : OPEN else height= "+mAnimatedView.getLayoutParams().height);
            }
            else
            {
                mAnimatedView.getLayoutParams().height = 0;
                // GONE removes the view from layout as well as hiding it.
                mAnimatedView.setVisibility(View.GONE);
                mAnimatedView.requestLayout();
                
                // restore the original height for the next open
                mAnimatedView.getLayoutParams().height = mEndHeight;
                
                System.out.println("COCOS2DX : Close else height= "+mAnimatedView.getLayoutParams().height);
            }
        }
    }
}
