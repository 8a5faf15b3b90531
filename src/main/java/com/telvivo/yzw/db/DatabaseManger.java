package com.telvivo.yzw.db;

public class DatabaseManger {
}
