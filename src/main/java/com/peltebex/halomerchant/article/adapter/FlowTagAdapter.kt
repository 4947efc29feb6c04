package com.peltebex.halomerchant.article.adapter

/** The hot-tag adapter of a FlowTagLayout (a list of strings) under the name the share-pics search uses. */
typealias FlowTagAdapter = SearchTagAdapter
