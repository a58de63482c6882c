package com.tallelio.wallpapers.hd.model;

import java.util.List;

/**
 * One bundled asset folder and the names of the images in it.
 */
public class UserCategories {
    private String nameCategory;
    private List<String> listImage;

    public UserCategories(String nameCategory, List<String> listImage) {
        this.nameCategory = nameCategory;
        this.listImage = listImage;
    }

    public String getNameCategory() {
        return nameCategory;
    }

    public List<String> getListImage() {
        return listImage;
    }

    /**
     * position must lie in 0 to size minus 1 of listImage, or List.get throws. The list is not
     * copied.
     */
    public String getImage(int position) {
        return listImage.get(position);
    }
}
