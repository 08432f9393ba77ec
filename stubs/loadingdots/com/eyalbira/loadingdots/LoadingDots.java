/*
 * Stand-in for com.eyalbira.loadingdots.LoadingDots, which no registry serves: a plain View that
 * the layouts inflate as the progress indicator, drawn as one solid red bar of a small fixed size so
 * that it shows while visible. The app only shows and hides it.
 */
package com.eyalbira.loadingdots;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoadingDots extends View {

  public LoadingDots(Context context) {
    super(context);
    showAsBar();
  }

  public LoadingDots(Context context, AttributeSet attrs) {
    super(context, attrs);
    showAsBar();
  }

  private void showAsBar() {
    float density = getResources().getDisplayMetrics().density;
    setMinimumWidth((int) (48 * density));
    setMinimumHeight((int) (12 * density));
    setBackgroundColor(0xFFF44336);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
  }
}
