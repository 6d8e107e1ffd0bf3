package com.ti.et.phoenix.publisher.view;
