package com.zenretra.hads.common.data;

/**
 * 上报与普通请求的解析器：响应体原样（字符串）交回
 */
public class HadsEventPayload extends BaseParser<String> {

    @Override
    public Object parse(Object data) {
        return data;
    }
}
