package com.talnodex.geekchat.core.ui.posting.models;

import com.talnodex.geekchat.core.viewmodel.models.VMTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A tag, or a feed category, as the pickers show it; checked is its selection. Serializable,
 * because tag lists travel as Intent extras, and saved with Gson in AppPreferences.
 */
public class TagModel implements Serializable {

    private String id;
    private String name;
    private Date createDate;
    /**
     * For feed categories, the filter weight (FilterManager).
     */
    private int order;
    private boolean checked;

    public TagModel() {
    }

    public TagModel(String id, String name, Date createDate, int order, boolean checked) {
        this.id = id;
        this.name = name;
        this.createDate = createDate;
        this.order = order;
        this.checked = checked;
    }

    /**
     * The tags of an existing group, unchecked, in the same order.
     */
    public static List<TagModel> fromVMTagList(List<VMTag> vmTags) {
        List<TagModel> tagModels = new ArrayList<>();
        for (VMTag vmTag : vmTags) {
            tagModels.add(new TagModel(vmTag.getId(), vmTag.getName(), vmTag.getCreateDate(),
                    vmTag.getOrder(), false));
        }
        return tagModels;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
