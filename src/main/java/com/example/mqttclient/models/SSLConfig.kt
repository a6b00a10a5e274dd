/*
 * Holds the CA certificate, client certificate and client key streams for SSL connections.
 */
package com.example.mqttclient.models

import java.io.InputStream

data class SSLConfig(
    val caCertificate: InputStream,
    val clientCertificate: InputStream,
    val clientKey: InputStream
)
