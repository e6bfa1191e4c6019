package com.melbevik.zyjx.activity;

/**
 * Cashier of a rental order: type 1 from the order confirmation (pay_order_sn its pay order number), 2 from my
 * rentals (the goods' order number), with its amount; WeixiuShouyintaiActivity pays pay_order_sn through rentPay.
 */
public class ZulinShouyintaiActivity extends WeixiuShouyintaiActivity {
}
