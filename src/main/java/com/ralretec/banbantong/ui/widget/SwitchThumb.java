/*
 * Thumb image of MySwitchButton: holds the bitmap and its top-left position, draws it there, and
 * hit-tests points against its bounds.
 */
package com.ralretec.banbantong.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

final class SwitchThumb{
	
	//开关按钮的图片
	Bitmap bitmap;
	final MySwitchButton button;
	//图片的高度和宽度
	private int height;
	private int width;
	    
	int x;
	int y;

	/**
	 * 构造函数（过程）
	 * @param switchButton：当前的开关按钮
	 */
	SwitchThumb(MySwitchButton switchButton){
		
	    this.button = switchButton;
	    x = 0;
	    y = 0;
	  }

	
	/**
	 * 在当前位置把图片画到画布上
	 */
	static void draw(SwitchThumb thumb, Canvas canvas){
		
	    // The bitmap must be set through setSwitchBitmap before drawing.
	    canvas.drawBitmap(thumb.bitmap, thumb.x, thumb.y, null);
	}

	  
	/**
	 * Uses the size cached by setSwitchBitmap and strict bounds: with x 10 and width 50, only x
	 * values above 10 and below 60 hit.
	 */
	public final boolean contains(float paramFloat1, float paramFloat2){ 
	    
		return (paramFloat1 > this.x) && (paramFloat1 < this.x + this.width) && (paramFloat2 > this.y) && (paramFloat2 < this.y + this.height);
	}

	
	public final int getHeight(){

	    return this.bitmap.getHeight();
	}

	  
	public final int getWidth(){

	    return this.bitmap.getWidth();
	}

	  
	public final int getY(){
  
	    return this.y;
	}

	  
	public final void setSwitchBitmap(Bitmap image){
	  
	    this.width = image.getWidth();
	    this.height = image.getHeight();
	    this.bitmap = image;
	}

	  
	public final void setX(int x){

	    this.x = x;
	}

	  
	public final void setY(int y){
	 
	    this.y = y;
	}
}
