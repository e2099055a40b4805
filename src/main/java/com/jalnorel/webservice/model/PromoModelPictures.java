package com.jalnorel.webservice.model;

import com.android.volley.extensions.WebResponse;

/**
 * Reply of GetInfo.php PromoPics and PurchasePics: the banner image URLs of the chapter, subject and
 * class products (an empty string when a product has no banner).
 */
public class PromoModelPictures implements WebResponse<PromoModelPictures> {
    private String chapter;
    private String subject;
    private String class_promo;

    public String getChapter() {
        return chapter;
    }

    public String getSubject() {
        return subject;
    }

    public String getClass_promo() {
        return class_promo;
    }

    @Override
    public int compareTo(PromoModelPictures model) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
