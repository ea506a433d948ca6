/*
 * Serializable skill category list returned with a hasCat flag; each Skill also has a local
 * isSelect flag that starts false.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Categoryinfo  implements Serializable {
    public int hasCat;
    public ArrayList<Skill> catList;

    public static class Skill extends Object implements Serializable {

        public String catId;
        public String catName;
        public int isMain;
        public int appLevel;
        public int isReceive;

        public boolean isSelect = false;

        /**
         * Builds a placeholder entry whose only set field is the display name, so catId and the
         * other fields stay null or 0.
         */
        public static Skill newNoSelect(){
            Skill skill = new Skill();
            skill.catName = "不选择";
            return skill;
        }
    }
}
