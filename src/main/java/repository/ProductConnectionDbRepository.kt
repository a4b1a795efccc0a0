package repository

import app.data.ProductConnectionDao

/**
 * Holds the DAO of product_connection, the per-product choice of connectivity option.
 */
class ProductConnectionDbRepository(val productConnectionDao: ProductConnectionDao)
