/*
 * Holds an express ad's width and height in dp and converts them to pixels and layout params
 * through DensityUtils.dpToPx. A height of AUTO_HEIGHT (0) means the height follows the content:
 * both height getters report 0, and getLayoutParams uses WRAP_CONTENT.
 */
package com.qihoo.ak.info;

import android.view.ViewGroup;

import com.qihoo.ak.utils.DensityUtils;

public class ExpressAdSize {
    public static final int AUTO_HEIGHT = 0;
    private int width;
    private int height;

    public ExpressAdSize(int widthDp, int heightDp) {
        this.width = widthDp;
        this.height = heightDp;
    }

    /**
     * 高度 像素
     *
     * @return int
     */
    public int getHeightPx() {
        if (this.height == 0) {
            return 0;
        } else {
            return DensityUtils.dpToPx(this.height);
        }
    }

    /**
     * 高度 dp
     *
     * @return int
     */
    public int getHeightDp() {
        if (this.height == 0) {
            return 0;
        } else {
            return this.height;
        }
    }

    /**
     * For example, 320 by 0 gives width dpToPx(320) with height WRAP_CONTENT, while 320 by 50
     * gives dpToPx(320) by dpToPx(50).
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        if (getHeightDp() == AUTO_HEIGHT) {
            return new ViewGroup.LayoutParams(getWidthPx(), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            return new ViewGroup.LayoutParams(getWidthPx(), getHeightPx());
        }
    }

    /**
     * 宽度 dp
     *
     * @return int
     */
    public int getWidthDp() {
        return this.width;
    }

    /**
     * 宽度 像素
     *
     * @return int
     */
    public int getWidthPx() {
        return DensityUtils.dpToPx(this.width);
    }


}
