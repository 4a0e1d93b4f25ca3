package com.quariza.customer.address;

import com.quariza.customer.bean.address.CommonAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the flat area lists by parent id.
 */
public class CitycodeUtil {

    private static CitycodeUtil singleton;

    public static CitycodeUtil getSingleton() {
        if (singleton == null) {
            singleton = new CitycodeUtil();
        }
        return singleton;
    }

    /**
     * A new list of the entries whose parent id is parentId; callers add to it.
     */
    public List<CommonAddress> getCites(List<CommonAddress> all, String parentId) {
        List<CommonAddress> list = new ArrayList<>();
        for (CommonAddress address : all) {
            if (address.getFather_id().equals(parentId)) {
                list.add(address);
            }
        }
        return list;
    }

    public List<CommonAddress> getArea(List<CommonAddress> all, String cityId) {
        return getCites(all, cityId);
    }
}
