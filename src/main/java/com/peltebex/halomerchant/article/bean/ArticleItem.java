package com.peltebex.halomerchant.article.bean;

/*
 * 爆款文章Item数据实体类
 * */

public class ArticleItem {
}
