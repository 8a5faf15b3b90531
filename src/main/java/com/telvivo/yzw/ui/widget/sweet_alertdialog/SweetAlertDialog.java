package com.telvivo.yzw.ui.widget.sweet_alertdialog;

public class SweetAlertDialog {
}
