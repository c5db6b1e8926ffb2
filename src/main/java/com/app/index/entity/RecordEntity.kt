package com.app.index.entity

/** Reply of the name and size checks; the status of the envelope is the answer. */
class RecordEntity
