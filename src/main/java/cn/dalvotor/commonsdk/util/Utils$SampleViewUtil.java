package cn.dalvotor.commonsdk.util;
