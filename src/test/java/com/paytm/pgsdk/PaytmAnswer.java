package com.paytm.pgsdk;

/** Lets the purchase tests make the Paytm stand-in answer paid (it answers not paid otherwise). */
public final class PaytmAnswer {

    private PaytmAnswer() {
    }

    public static void paid(boolean paid) {
        PaytmPGService.answerPaid = paid;
    }
}
