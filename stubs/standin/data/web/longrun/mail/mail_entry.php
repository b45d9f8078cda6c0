<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Mail address</title>
</head>
<body>
<h1>Mail address</h1>
<p>Your scores and notices are sent to the mail address of your account.</p>
<p><a href="native://close">Close</a></p>
</body>
</html>
