package com.ixletro.app;

/**
 * The fragment base of the lock, verify and toolbar fragments: a {@link BaseFragment}, so
 * BaseActivity can show it as a child fragment.
 */
public class BaseFragment2 extends BaseFragment {
}
