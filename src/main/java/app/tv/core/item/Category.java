/*
 * Holds one category as CategoryLoader parses it. getItems returns the held list itself, so
 * changes to it show up in the category. toString gives the name that TvAdapter puts on a tile.
 */
package app.tv.core.item;

import java.util.ArrayList;

public class Category {

    private String id;
    private String name;
    private String image;
    private ArrayList<Tv> items;

    public Category(String id, String name, String image, ArrayList<Tv> items) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<Tv> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return name;
    }
}
