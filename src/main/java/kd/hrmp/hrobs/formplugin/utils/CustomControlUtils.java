package kd.hrmp.hrobs.formplugin.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.form.Border;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Padding;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.container.TabAp;
import kd.bos.metadata.form.container.TabPageAp;
import kd.bos.metadata.form.control.ButtonAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.bos.metadata.form.control.VectorAp;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hrmp.hrobs.common.enums.AlignContentEnum;
import kd.hrmp.hrobs.common.enums.AlignItemsEnum;
import kd.hrmp.hrobs.common.enums.ButtonStyleEnum;
import kd.hrmp.hrobs.common.enums.DirectionEnum;
import kd.hrmp.hrobs.common.enums.JustifyContentEnum;
import kd.hrmp.hrobs.common.enums.TabDirectionEnum;

/**
 * Static builders for form metadata controls. Null or empty inputs generally leave the matching
 * property unset rather than writing an empty value.
 */
public class CustomControlUtils {

    /**
     * 创建 FlexPanelAp
     * @param key 主键
     * @param margin margin
     * @param padding padding
     * @param border 边框
     * @param width 宽度
     * @param height 高度
     * @return FlexPanelAp
     */
    public static FlexPanelAp customFlexPane(String key,
                                             Margin margin,
                                             Padding padding,
                                             Border border,
                                             String width,
                                             String height) {
        // Margin, padding and border go into a fresh Style. Width and height are applied only when
        // non-empty, and a font size of 0 means no font size is set.
        FlexPanelAp flexPanelAp = new FlexPanelAp();
        flexPanelAp.setKey(key);
        CustomControlUtils.setControlApStyle(flexPanelAp, margin, padding, border);
        // The helper takes height before width, hence the swapped order here.
        CustomControlUtils.setControlApSimpleStyle(flexPanelAp, 0, null, null, height, width);
        return flexPanelAp;
    }

    /**
     * 设置控件样式
     * @param controlAp ControlAp
     * @param margin margin
     * @param padding padding
     * @param border border
     */
    public static void setControlApStyle(ControlAp controlAp,
                                         Margin margin,
                                         Padding padding,
                                         Border border) {
        // The control always receives a new Style, so any style set on it earlier is replaced.
        // Null parts are simply left out of the new Style.
        Style style = new Style();
        if (margin != null) {
            style.setMargin(margin);
        }
        if (padding != null) {
            style.setPadding(padding);
        }
        if (border != null) {
            style.setBorder(border);
        }
        controlAp.setStyle(style);
    }

    /**
     * 创建一个标签
     * @param key 主键
     * @param name 展示名称
     * @param fontSize 字体大小
     * @param fontColor 字体颜色
     * @param clickable 是否可以点击
     * @return LabelAp
     */
    public static LabelAp customLabel(String key,
                                      LocaleString name,
                                      int fontSize,
                                      String fontColor,
                                      boolean clickable) {
        // A font size of 0 or an empty colour leaves the label's defaults in place. A null name
        // keeps whatever name the label already has.
        LabelAp labelAp = new LabelAp();
        CustomControlUtils.setControlApKeyAndName(labelAp, key, name);
        CustomControlUtils.setControlApSimpleStyle(labelAp, fontSize, fontColor,null, null, null);
        labelAp.setClickable(clickable);
        return labelAp;
    }

    /**
     * 创建一个矢量图控件
     * @param key 主键
     * @param foreColor 前景色
     * @param fontClass 矢量图class
     * @param fontSize 字体大小
     * @param clickable 是否可以点击
     * @return VectorAp
     */
    public static VectorAp customVectorAp(String key, String foreColor, String fontClass, int fontSize, boolean clickable) {
        VectorAp vectorAp = new VectorAp();
        vectorAp.setKey(key);
        // With grow 0 and shrink 1, the icon never expands into spare space but may shrink when
        // space is short.
        CustomControlUtils.setControlApGrowAndShrink(vectorAp, 0, 1);
        CustomControlUtils.setControlApSimpleStyle(vectorAp, fontSize, foreColor, null, null, null);
        if (fontClass != null) {
            vectorAp.setfontClass(fontClass);
        }
        // Centres the icon on the cross axis of its flex parent, whatever alignItems the parent
        // uses.
        vectorAp.setAlignSelf("center");
        vectorAp.setClickable(clickable);
        return vectorAp;
    }

    /**
     * 创建一个按钮控件
     * @param key 主键
     * @param name 展示名称
     * @param buttonStyle 按钮样式
     * @param fontsize 字体大小
     * @param foreColor 前景颜色
     * @param fontClass 矢量图class，空为没有
     * @param width 宽度,空为自动
     * @param height 高度，空为自动
     * @return ButtonAp
     */
    public static ButtonAp customButtonAp(String key,
                                          LocaleString name,
                                          ButtonStyleEnum buttonStyle,
                                          int fontsize,
                                          String foreColor,
                                          String fontClass,
                                          String width,
                                          String height) {
        ButtonAp buttonAp = new ButtonAp();
        CustomControlUtils.setControlApKeyAndName(buttonAp, key, name);
        // buttonStyle must not be null, since its value is read directly.
        buttonAp.setButtonStyle(buttonStyle.getValue());
        // Set even when null, unlike customVectorAp, which skips a null font class.
        buttonAp.setfontClass(fontClass);
        CustomControlUtils.setControlApSimpleStyle(buttonAp, fontsize, foreColor, null, height, width);
        return buttonAp;
    }

    /**
     * 设置控件的放大缩小
     * @param controlAp ControlAp
     * @param grow 放大
     * @param shrink 缩小
     */
    public static void setControlApGrowAndShrink(ControlAp controlAp, int grow, int shrink) {
        controlAp.setGrow(grow);
        controlAp.setShrink(shrink);
    }

    /**
     * 设置控件的key 和 name
     * @param controlAp ControlAp
     * @param key 主键
     * @param name 展示名称
     */
    public static void setControlApKeyAndName(ControlAp controlAp, String key, LocaleString name) {
        // The key is always written. A null name leaves the existing name unchanged.
        controlAp.setKey(key);
        if (name != null) {
            controlAp.setName(name);
        }
    }

    /***
     * 构建一个内边距
     * @param top 上
     * @param bottom 下
     * @param left 左
     * @param right 右
     * @return 内边距
     */
    public static Padding buildPadding(String top, String bottom, String left, String right) {
        // Null or empty sides are left unset, so only the supplied sides are written.
        Padding padding = new Padding();
        if (HRStringUtils.isNotEmpty(top)) {
            padding.setTop(top);
        }
        if (HRStringUtils.isNotEmpty(bottom)) {
            padding.setBottom(bottom);
        }
        if (HRStringUtils.isNotEmpty(left)) {
            padding.setLeft(left);
        }
        if (HRStringUtils.isNotEmpty(right)) {
            padding.setRight(right);
        }
        return padding;
    }

    /***
     * 构建一个内边距
     * @param padding 单位
     * @return 内边距
     */
    public static Padding buildPadding(String padding) {
        // Uses the same value for all four sides, e.g. "8px" gives 8px everywhere.
        return buildPadding(padding, padding, padding, padding);
    }

    /***
     * 构建一个内边距
     * @param top 上下
     * @param left 左右
     * @return 内边距
     */
    public static Padding buildPadding(String top, String left) {
        // The first value goes to top and bottom, the second to left and right. For example,
        // ("8px", "12px") gives 8px vertically and 12px horizontally.
        return buildPadding(top, top, left, left);
    }

    /***
     * 构建一个外边距
     * @param top 上
     * @param bottom 下
     * @param left 左
     * @param right 右
     * @return 外边距
     */
    public static Margin buildMargin(String top, String bottom, String left, String right) {
        Margin margin = new Margin();
        if (HRStringUtils.isNotEmpty(top)) {
            margin.setTop(top);
        }
        if (HRStringUtils.isNotEmpty(bottom)) {
            margin.setBottom(bottom);
        }
        if (HRStringUtils.isNotEmpty(left)) {
            margin.setLeft(left);
        }
        if (HRStringUtils.isNotEmpty(right)) {
            margin.setRight(right);
        }
        return margin;
    }

    /***
     * 构建一个外边距
     * @param margin 单位
     * @return 外边距
     */
    public static Margin buildMargin(String margin) {
        // Uses one value for all four sides.
        return buildMargin(margin, margin, margin, margin);
    }

    /***
     * 构建一个边框
     * @param top 上
     * @param bottom 下
     * @param left 左
     * @param right 右
     * @return 边框
     */
    public static Border buildBorder(String top, String bottom, String left, String right) {
        Border border = new Border();
        if (HRStringUtils.isNotEmpty(top)) {
            border.setTop(top);
        }
        if (HRStringUtils.isNotEmpty(bottom)) {
            border.setBottom(bottom);
        }
        if (HRStringUtils.isNotEmpty(left)) {
            border.setLeft(left);
        }
        if (HRStringUtils.isNotEmpty(right)) {
            border.setRight(right);
        }
        return border;
    }

    /***
     * 构建一个边框
     * @param border 一个边框
     * @return 边框
     */
    public static Border buildBorder(String border) {
        // Uses one border value for all four sides.
        return buildBorder(border, border, border, border);
    }

    /***
     * 组装边框信息
     * @param lineSize 大小
     * @param lineStyle 样式
     * @param lineColor 颜色
     * @return 边框信息
     */
    public static String getBorderStyle(String lineSize, String lineStyle, String lineColor) {
        // Defaults fill any empty part. The result is ordered size, colour, style, which differs
        // from the parameter order. For example, ("2px", null, "#ccc") gives "2px_#ccc_solid", and
        // all-empty input gives "1px_themeColor_solid".
        lineSize = HRStringUtils.isNotEmpty(lineSize) ? lineSize : "1px";
        lineStyle = HRStringUtils.isNotEmpty(lineStyle) ? lineStyle : "solid";
        lineColor = HRStringUtils.isNotEmpty(lineColor) ? lineColor : "themeColor";
        return String.format("%s_%s_%s", lineSize, lineColor, lineStyle);
    }

    /***
     * 设置伸缩布局中的模式
     * @param flexPanelAp 伸缩容器
     * @param direction 方向参数
     * @param flexWrap 是否换行
     * @param justifyContent 主轴对齐方式
     * @param alignItems 交叉轴对齐方式
     * @param alignContent 多行内容的对齐方式
     */
    public static void setFlexDirection(FlexPanelAp flexPanelAp,
                                           DirectionEnum direction,
                                           boolean flexWrap,
                                           JustifyContentEnum justifyContent,
                                           AlignItemsEnum alignItems,
                                           AlignContentEnum alignContent) {
        // 方向参数
        if (direction != null) {
            // A null enum leaves the panel's current value. Wrap, by contrast, is always written,
            // so passing false turns wrapping off.
            flexPanelAp.setDirection(direction.getValue());
        }
        // 是否换行
        flexPanelAp.setWrap(flexWrap);
        // 主轴对齐方式
        if (justifyContent != null) {
            flexPanelAp.setJustifyContent(justifyContent.getValue());
        }
        // 交叉轴对齐方式
        if (alignItems != null) {
            flexPanelAp.setAlignItems(alignItems.getValue());
        }
        // 多行内容的对齐方式
        if (alignContent != null) {
            flexPanelAp.setAlignContent(alignContent.getValue());
        }
    }

    /***
     * 设置控件样式
     * @param controlAp ControlAp
     * @param fontsize 字体大小
     * @param foreColor 前景颜色
     * @param backColor 背景颜色
     * @param height 高度
     * @param width 宽度
     */
    public static void setControlApSimpleStyle(ControlAp controlAp,
                                               int fontsize,
                                               String foreColor,
                                               String backColor,
                                               String height,
                                               String width) {
        // 0 acts as "not set", so a font size of 0 cannot be written through this method. Empty
        // colour, height and width strings are likewise skipped.
        if (fontsize != 0) {
            controlAp.setFontSize(fontsize);
        }
        if (HRStringUtils.isNotEmpty(foreColor)) {
            controlAp.setForeColor(foreColor);
        }
        if (HRStringUtils.isNotEmpty(backColor)) {
            controlAp.setBackColor(backColor);
        }
        if (HRStringUtils.isNotEmpty(height)) {
            controlAp.setHeight(new LocaleString(height));
        }
        if (HRStringUtils.isNotEmpty(width)) {
            controlAp.setWidth(new LocaleString(width));
        }
    }

    /***
     * 创建一个标签父容器
     * @param apKey 主键
     * @param tabDirection 标签方向
     * @param tabStyle 标签样式
     * @return TabAp
     */
    public static TabAp customTabAp(String apKey, TabDirectionEnum tabDirection, int tabStyle) {
        // Id and key are both the given key, so this key is what a TabPageAp must carry as its
        // parentId.
        TabAp tabAp = new TabAp();
        tabAp.setId(apKey);
        tabAp.setKey(apKey);
        // Clickable and slidable are always on, and only style and direction vary. A null
        // direction leaves the default.
        tabAp.setClickable(true);
        tabAp.setCanSlide(true);
        tabAp.setTabStyle(tabStyle);
        if (tabDirection != null) {
            tabAp.setTabDirection(tabDirection.getValue());
        }
        return tabAp;
    }

    /***
     * 创建一个标签
     * @param apKey 主键
     * @param name 标签名称
     * @param parentId 父容器id
     * @return TabPageAp
     */
    public static TabPageAp customTabPageAp(String apKey, LocaleString name, String parentId) {
        // Id equals key. The name is written even when null, unlike in setControlApKeyAndName.
        TabPageAp tabPageAp = new TabPageAp();
        tabPageAp.setKey(apKey);
        tabPageAp.setName(name);
        tabPageAp.setId(apKey);
        tabPageAp.setParentId(parentId);
        return tabPageAp;
    }

    /***
     * 设置控件自定义样式
     * @param controlAp ControlAp
     * @param customStyle 自定义样式
     */
    public static void setControlApCustomStyle(ControlAp controlAp, String customStyle) {
        // The style is stored as Base64 of the JSON object {"type":"0","content":customStyle}. The
        // content string is embedded as given.
        JSONObject customStyleMap = new JSONObject();
        customStyleMap.put("type", "0");
        customStyleMap.put("content", customStyle);
        String customStyleBase64 = Base64.getEncoder().encodeToString(customStyleMap.toJSONString().getBytes());
        controlAp.setCustomeStyles(customStyleBase64);
    }
}
