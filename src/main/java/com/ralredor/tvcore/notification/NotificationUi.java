package com.ralredor.tvcore.notification;

/**
 * Contract a popup view fulfils: title and content text, a background icon URL, and a text color.
 */
public interface NotificationUi {

    void setTitleAndContent(String title, String content);

    void loadIcon(String iconUrl);

    void setTextColor(String textColor);

}
