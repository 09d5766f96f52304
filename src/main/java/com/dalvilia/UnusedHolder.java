package com.dalvilia;

/**
 * Placeholder class without members.
 */
public final class UnusedHolder {
}
