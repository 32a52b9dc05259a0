package uz.express24.arch.mvi

/**
 * Bo'sh stub obyekt.
 */
public object compile_stub
