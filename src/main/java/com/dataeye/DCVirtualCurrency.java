/*
 * Stores a successful charge as a PaymentEntry stamped in epoch seconds under the default account.
 * It goes straight to LogStore.savePayment with no debug log.
 */
package com.dataeye;

import com.dataeye.model.PaymentEntry;
import com.dataeye.storage.LogStore;
import com.dataeye.storage.Session;

public class DCVirtualCurrency {

  public static void onChargeOnlySuccess(double amount, String currency, String payType) {
    PaymentEntry payment = new PaymentEntry();
    payment.amount = amount;
    payment.currency = currency;
    payment.payType = payType;
    payment.time = System.currentTimeMillis() / 1000;
    LogStore.getInstance().savePayment(Session.getAccountId(), payment);
  }
}
