package com.ralredor.newlive.entity;

/**
 * Posted on the RxBus when the viewer signed out.
 */
public class LoginOutEvent {
}
