package com.zenretra.cpl.model.article;

/**
 * reward/article/open 的结果：阅读奖励
 */
public class ArticleOpenResult {
    public String code;
    public String msg;
    public int coin;
}
