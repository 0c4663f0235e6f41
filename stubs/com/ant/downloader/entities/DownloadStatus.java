// A stand-in for the downloader library com.ant.downloader (not served), which the Euthenia ad
// SDK's views use: the states of one download.
package com.ant.downloader.entities;

public enum DownloadStatus {
    idle, waiting, downloading, pauseding, paused, completed, error
}
