package com.ixletro.app;

/**
 * Declaration order fixes ordinal(); reordering changes any stored ordinals.
 */
public enum LoadStatus {
    None, // 初始状态
    NoMore, // 没有更多数据了
    Error, // 出错啦
    Loading, // 加载中
    Empty, // 什么都没有
}
