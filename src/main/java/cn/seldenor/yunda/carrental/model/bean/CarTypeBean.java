/*
 * One selectable choice in a filter dialog. Its label and optional district are fixed at
 * construction, and its selected flag is changed directly by whoever owns the dialog.
 */
package cn.seldenor.yunda.carrental.model.bean;

/**
 * 车辆列表筛选弹窗中的一项（排序、区域、价格、评价）
 */
public class CarTypeBean {

    /** 显示的文字 */
    private String name;
    /** 是否选中；弹窗直接改写 */
    public boolean isSelect;
    /** 区域筛选项的行政区编码，其余为 null */
    private String district;

    /**
     * Leaves district null, which marks a choice that is not a district filter.
     */
    public CarTypeBean(String name, boolean isSelect) {
        this.name = name;
        this.isSelect = isSelect;
    }

    /**
     * Chains to the two-argument constructor, then adds the district.
     */
    public CarTypeBean(String name, boolean isSelect, String district) {
        this(name, isSelect);
        this.district = district;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }
}
