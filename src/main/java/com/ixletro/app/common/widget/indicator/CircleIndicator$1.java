package com.ixletro.app.common.widget.indicator;

import androidx.viewpager.widget.ViewPager;

final class CircleIndicator$1 extends ViewPager.SimpleOnPageChangeListener {
   final CircleIndicator indicator;

   CircleIndicator$1(CircleIndicator indicator) {
      super();
      this.indicator = indicator;
   }

   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      super.onPageScrolled(position, positionOffset, positionOffsetPixels);
      // Outside SOLO the moving dot follows the scroll continuously. requestLayout is needed
      // because positions are computed in onLayout, not onDraw.
      if (this.indicator.mode != CircleIndicator.Mode.SOLO) {
         this.indicator.currentPosition = position;
         this.indicator.positionOffset = positionOffset;
         "onPageScrolled()".concat(String.valueOf(position)).concat(":").concat(String.valueOf(positionOffset));
         this.indicator.requestLayout();
         this.indicator.invalidate();
      }

   }

   public final void onPageSelected(int position) {
      super.onPageSelected(position);
      // In SOLO the dot jumps to the new position with no partial offset.
      if (this.indicator.mode == CircleIndicator.Mode.SOLO) {
         this.indicator.currentPosition = position;
         this.indicator.positionOffset = 0.0F;
         "onPageScrolled()".concat(String.valueOf(position)).concat(":").concat(String.valueOf(0.0F));
         this.indicator.requestLayout();
         this.indicator.invalidate();
      }

   }
}
