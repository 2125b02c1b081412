package app.model;

/**
 * Body of POST promocodes. Nothing in the app sends one yet.
 */
public final class ApplyPromocode {
}
