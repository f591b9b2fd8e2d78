package com.ak.torch.base.bean;

import com.ak.torch.base.util.AkViewUtils;

/***
 *   描述：自渲染 广告宽高
 */
public class ExpressAdSize {
    /***
     *     高度自适应 AUTO_HEIGHT=0
     */
    public static final int AUTO_HEIGHT = 0;
    /**
     * Both values are kept in dp. The px getters convert again on every call.
     */
    private int width, height;

    /***
     *
     * @param width 广告容器宽度 目前支持 自然 dp 单位
     * @param height  广告容器高度 目前支持 0 or 自然 dp 单位  0 为高度自适应
     */
    public ExpressAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /***
     * 广告容器高度 px
     * @return AUTO_HEIGHT -eq 0 为高度自适应
     */
    public int getHeightPx() {
        // Zero means auto height and is returned unconverted, so callers can compare against
        // AUTO_HEIGHT in either unit.
        if (height == AUTO_HEIGHT) {
            return AUTO_HEIGHT;
        }
        return AkViewUtils.dp2px(height);
    }


    /***
     * 广告容器高度  dp
     *
     * @return AUTO_HEIGHT -eq 0 为高度自适应
     */
    public int getHeightDp() {
        if (height == AUTO_HEIGHT) {
            return AUTO_HEIGHT;
        }
        return height;
    }

    /***
     * 广告容器宽度 dp 单位
     * @return
     */
    public int getWidthDp() {
        return width;
    }

    /***
     * 广告容器宽度 px
     * @return
     */
    public int getWidthPx() {
        return AkViewUtils.dp2px(width);
    }
}
