/*
 * Lists nine conversation status values; declaration order fixes each ordinal.
 */
package com.selmetro.signalmessenger.ui.framework.models;

public enum ConversationStatusEnum {
    PENDING,
    SENT,
    DELIVERED,
    READ,
    ARRIVED,
    ACK_DELIVERED,
    CACHED,
    PUBLISH,
    ACK_READ;
}
