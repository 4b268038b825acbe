/*
 * Wraps a list of areas and derives parallel arrays, so index i of getAreaNames, index i of
 * getAreaIds and getCity(i) all refer to the same area.
 */
package com.dorvizo.teachertools.common.data.result;

import java.util.List;

public class AreaResult extends Result {

	private List<Area> info;

    public List<Area> getCities() {
        return info;
    }

    public void setCities(List<Area> cities) {
        this.info = cities;
    }

    public String[] getAreaNames(){
        // The list must be set before this is called; a null list throws here.
        String[] citys = new String[info.size()];
        int index = 0;
        for (Area city : info){
            citys[index] = city.getName();
            index ++;
        }
        return citys;
    }

    

    public String[] getAreaIds(){
        String[] citys = new String[info.size()];
        int index = 0;
        for (Area city : info){
            citys[index] = city.getId();
            index ++;
        }
        return citys;
    }

    public Area getCity(int position){
        return info.get(position);
    }


}
