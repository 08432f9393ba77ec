/*
 * Stand-in for com.eyalbira.loadingdots.LoadingDots, which no registry serves: a plain View that
 * the layouts inflate as the progress indicator. The app only shows and hides it.
 */
package com.eyalbira.loadingdots;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoadingDots extends View {

  public LoadingDots(Context context) {
    super(context);
  }

  public LoadingDots(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
