package com.miviren.chejia.ui.register;

/**
 * 注册完成返回信息（调用方不读取其中字段）
 */
public class RegisterReturnInfo {
}
