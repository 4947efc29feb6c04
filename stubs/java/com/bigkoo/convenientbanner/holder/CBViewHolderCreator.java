package com.bigkoo.convenientbanner.holder;

/** Stand-in for ConvenientBanner: hands the banner a new Holder for each page. */
public interface CBViewHolderCreator<H> {
    H createHolder();
}
