package com.bralavik.activity;

/** NewShopActivity's search screen: the same as NewSearchActivity. */
public class SearchActivity extends NewSearchActivity {
}
