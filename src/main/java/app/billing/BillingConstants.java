package app.billing;

import androidx.annotation.NonNull;

/**
 * Definiciones de constantes del cliente de facturación.
 */
public final class BillingConstants {

    /**
     * Versión legible de la API de facturación empleada.
     */
    @NonNull
    public static final String VERSION = "8.0.0";

    /**
     * Nombre del paquete que contiene la librería de facturación.
     */
    @NonNull
    public static final String PACKAGE_NAME = "com.android.billingclient";
}
