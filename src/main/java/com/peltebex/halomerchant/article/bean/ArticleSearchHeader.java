package com.peltebex.halomerchant.article.bean;

/*
 * 文章搜索结果页Header
 * */

public class ArticleSearchHeader {
}
