/*
 * Turns a promotion from the REST response into a view model by copying its id, title, summary,
 * active flag, url, community and creation date into a new object; a null promotion gives null.
 */
package com.talnodex.geekchat.core.realm.converters;

import com.talnodex.geekchat.core.rest.model.ResponsePromotion;
import com.talnodex.geekchat.core.viewmodel.models.VMPromotion;

public class PromotionConverter {
    /**
     * The parameter and local are named as database models, but the input is the response model
     * and the output is the view model; no Realm type is involved.
     */
    public static VMPromotion fromResponsePromotion(ResponsePromotion dbPromotion) {
        if(dbPromotion == null){
            return null;
        }

        VMPromotion dbPromo = new VMPromotion();
        dbPromo.setId(dbPromotion.getId());
        dbPromo.setTitle(dbPromotion.getTitle());
        dbPromo.setSummary(dbPromotion.getSummary());
        dbPromo.setActive(dbPromotion.isActive());
        dbPromo.setUrl(dbPromotion.getUrl());
        dbPromo.setCommunity(dbPromotion.getCommunity());
        dbPromo.setCreateDate(dbPromotion.getCreateDate());

        return dbPromo;
    }

}
